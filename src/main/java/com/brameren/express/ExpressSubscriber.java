package com.brameren.express;

import com.brameren.common.Disposable;
import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;
import com.brameren.pcast.MediaStreamTrack;
import com.brameren.pcast.NielsenId3Error;
import com.brameren.pcast.NielsenId3Tag;
import com.brameren.pcast.Renderer;
import com.brameren.pcast.RendererOptions;

/**
 * Class: ExpressSubscriber
 * <p>
 * This class represents a single stream subscription reference.
 * Manages MediaStreamTracks, allows to mute/unmute video/audio and stop streaming.
 * Allows creating renderer and subscribing to NielsenID3Tag events if server sends any.
 */
public final class ExpressSubscriber extends JavaObject {

  private static final String TAG = ExpressSubscriber.class.getSimpleName();

  /**
   * Method: ExpressSubscriber.createRenderer()
   * <p>
   * Creates a renderer for this subscription.
   * The default parameters will be used.
   */
  public final Renderer createRenderer() {
    // Every public method here checks disposal first, before touching the native object.
    throwIfDisposed();
    return createRendererNative();
  }

  /**
   * Method: ExpressSubscriber.createRenderer()
   * <p>
   * Creates a renderer for this subscription with the given rendering parameters.
   *
   * @param options Set rendering parameters.
   */
  public final Renderer createRenderer(RendererOptions options) {
    throwIfDisposed();
    // Options are not checked. A null passed here still goes to the native overload that takes
    // options, not the no-argument one, because overloads are chosen by static type.
    return createRendererNative(options);
  }

  /**
   * Method: ExpressSubscriber.getAudioTracks()
   * <p>
   * Returns the audio tracks of the subscribed stream.
   */
  public final MediaStreamTrack[] getAudioTracks() {
    // The array comes straight from the native call. Nothing here copies it or checks it for null.
    throwIfDisposed();
    return getAudioTracksNative();
  }

  /**
   * Method: ExpressSubscriber.getVideoTracks()
   * <p>
   * Returns the video tracks of the subscribed stream.
   */
  public final MediaStreamTrack[] getVideoTracks() {
    throwIfDisposed();
    return getVideoTracksNative();
  }

  /**
   * Method: ExpressSubscriber.getTracks()
   * <p>
   * Returns all tracks of the subscribed stream.
   */
  public final MediaStreamTrack[] getTracks() {
    throwIfDisposed();
    return getTracksNative();
  }

  /**
   * Method: ExpressSubscriber.stop()
   * <p>
   * Stops the subscription.
   */
  public final void stop() {
    throwIfDisposed();
    // Only the disposed check runs here. Whether a stopped subscriber can be used again is decided
    // natively.
    stopNative();
  }

  /**
   * Method: ExpressSubscriber.enableAudio()
   * <p>
   * This method unmutes/enables all existing audio tracks.
   */
  public final void enableAudio() {
    throwIfDisposed();
    enableAudioNative();
  }

  /**
   * Method: ExpressSubscriber.disableAudio()
   * <p>
   * This method mutes/disables all existing audio tracks.
   */
  public final void disableAudio() {
    throwIfDisposed();
    disableAudioNative();
  }

  /**
   * Method: ExpressSubscriber.enableVideo()
   * <p>
   * This method unmutes/enables all existing video tracks.
   */
  public final void enableVideo() {
    throwIfDisposed();
    enableVideoNative();
  }

  /**
   * Method: ExpressSubscriber.disableVideo()
   * <p>
   * This method mutes/disables all existing video tracks.
   */
  public final void disableVideo() {
    throwIfDisposed();
    disableVideoNative();
  }

  /**
   * Method: ExpressSubscriber.subscribeToNielsenId3Tag()
   * <p>
   * You can subscribe to Nielsen ID3 tags.
   *
   * @param callback -  See {@link NielsenId3TagCallback}.
   * @param errorCallback -  See {@link NielsenId3ErrorCallback}.
   *
   * @return Disposable object, which can be disposed to unsubscribe.
   */
  public final Disposable subscribeToNielsenId3Tag(NielsenId3TagCallback callback, NielsenId3ErrorCallback errorCallback) {
    // The disposed check comes first, so a disposed subscriber throws even when both callbacks are
    // null.
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "ExpressSubscriber.subscribeToNielsenId3Tag() called with null nielsenId3TagCallback");
      throw new IllegalArgumentException("ExpressSubscriber.subscribeToNielsenId3Tag() called with null nielsenId3TagCallback");
    }

    // The error callback is as mandatory as the tag callback. Either one null throws before
    // anything is passed to the native side.
    if (errorCallback == null) {
      Logger.error(TAG, "ExpressSubscriber.subscribeToNielsenId3Tag() called with null nielsenId3ErrorCallback");
      throw new IllegalArgumentException("ExpressSubscriber.subscribeToNielsenId3Tag() called with null nielsenId3ErrorCallback");
    }

    return subscribeToNielsenId3TagNative(callback, errorCallback);
  }

  // SDK internal methods

  /**
   * ExpressSubscriber constructor
   *
   * @hide
   * @param nativeRef reference to the native object
   */
  private ExpressSubscriber(long nativeRef) {
    // The constructor is private, so no other Java class can construct one. nativeRef is the
    // native object reference handed to JavaObject.
    super(nativeRef);
  }

  private native Renderer createRendererNative();

  private native Renderer createRendererNative(RendererOptions options);

  private native MediaStreamTrack[] getAudioTracksNative();

  private native MediaStreamTrack[] getVideoTracksNative();

  private native MediaStreamTrack[] getTracksNative();

  private native void stopNative();

  private native void enableAudioNative();

  private native void disableAudioNative();

  private native void enableVideoNative();

  private native void disableVideoNative();

  private native Disposable subscribeToNielsenId3TagNative(NielsenId3TagCallback callback, NielsenId3ErrorCallback errorCallback);

  /**
   * Interface: NielsenId3TagCallback
   */
  public interface NielsenId3TagCallback {
    /**
     * NielsenId3Tag callback
     *
     * @param tag NielsenId3Tag object containing tag data
     */
    void onEvent(NielsenId3Tag tag);
  }

  /**
   * Interface: NielsenId3ErrorCallback
   */
  public interface NielsenId3ErrorCallback {
    /**
     * NielsenId3Error callback
     *
     * @param error NielsenId3Error object containing error data
     */
    void onEvent(NielsenId3Error error);
  }
}
