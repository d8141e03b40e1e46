package com.brameren.express;

import com.brameren.common.RequestStatus;
import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;
import com.brameren.pcast.Renderer;
import com.brameren.room.RoomService;

/**
 * Class: ChannelExpress
 * <p>
 * This class represents a channel.
 * <p>
 * Use this class to join channel as a simple subscriber or to publish a stream to the channel.
 */
public final class ChannelExpress extends JavaObject {

  private final static String TAG = ChannelExpress.class.getSimpleName();

  /**
   * Method: ChannelExpress.joinChannel()
   * <p>
   * Joins the channel and subscribes to its stream.
   *
   * @param options  - See {@link JoinChannelOptions}.
   * @param callback - See {@link JoinChannelCallback}.
   * @param subscriberCallback - See {@link PCastExpress.SubscribeCallback}.
   */
  public final void joinChannel(JoinChannelOptions options, JoinChannelCallback callback, PCastExpress.SubscribeCallback subscriberCallback) {
    // Runs before any argument check, so a disposed instance throws even when the arguments are
    // also invalid.
    throwIfDisposed();

    // A null callback throws rather than being reported, because there would be no callback to
    // report the failure through.
    if (callback == null) {
      Logger.error(TAG, "ChannelExpress.joinChannel() called with null callback");
      throw new IllegalArgumentException("ChannelExpress.joinChannel() called with null callback");
    }

    if (subscriberCallback == null) {
      Logger.error(TAG, "ChannelExpress.joinChannel() called with null subscriberCallback");
      throw new IllegalArgumentException("ChannelExpress.joinChannel() called with null subscriberCallback");
    }

    // Options are not checked here and reach the native call as given, including null.
    joinChannelNative(options, callback, subscriberCallback);
  }

  private native void joinChannelNative(JoinChannelOptions options, JoinChannelCallback callback, PCastExpress.SubscribeCallback subscriberCallback);

  /**
   * Method: ChannelExpress.publishToChannel()
   * <p>
   * Publishes a stream to the channel and reports status.
   *
   * @deprecated
   * Use {@link #publishToChannel(PublishToChannelOptions, PublishToChannelCallback)} instead.
   *
   * @param options  - See {@link PublishToChannelOptions}.
   * @param callback - See {@link PCastExpress.PublishCallback}.
   */
  @Deprecated
  public final void publishToChannel(PublishToChannelOptions options, PCastExpress.PublishCallback callback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "ChannelExpress.publishToChannel() called with null callback");
      throw new IllegalArgumentException("ChannelExpress.publishToChannel() called with null callback");
    }

    // Null options are reported through the callback with BAD_REQUEST and a null publisher. This
    // runs on the calling thread, before this method returns, and the native call is skipped.
    if (options == null) {
      Logger.error(TAG, "ChannelExpress.publishToChannel() called with null options");
      callback.onEvent(RequestStatus.BAD_REQUEST, null);
      return;
    }

    // The static type of callback selects the matching native overload. Changing its declared type
    // here would route the call to a different native method.
    publishToChannelNative(options, callback);
  }

  /**
   * Method: ChannelExpress.publishToChannel()
   * <p>
   * Publishes a stream to the channel and reports status.
   * The callback receives the room service and an ExpressPublisher object.
   *
   * @param options  - See {@link PublishToChannelOptions}.
   * @param callback - See {@link PublishToChannelCallback}.
   */
  public final void publishToChannel(PublishToChannelOptions options, PublishToChannelCallback callback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "ChannelExpress.publishToChannel() called with null callback");
      throw new IllegalArgumentException("ChannelExpress.publishToChannel() called with null callback");
    }

    // Same rule as the other overloads: BAD_REQUEST arrives with a null room service and a null
    // publisher, and the native call is skipped.
    if (options == null) {
      Logger.error(TAG, "ChannelExpress.publishToChannel() called with null options");
      callback.onEvent(RequestStatus.BAD_REQUEST, null, null);
      return;
    }

    publishToChannelNative(options, callback);
  }

  /**
   * Method: ChannelExpress.publishToChannel()
   * <p>
   * Publishes a stream to the channel and reports status.
   *
   * @deprecated
   * Use {@link #publishToChannel(PublishToChannelOptions, PublishToChannelWithPreviewCallback)} instead.
   *
   * @param options  - See {@link PublishToChannelOptions}.
   * @param callback - See {@link PCastExpress.PublishWithPreviewCallback}.
   */
  @Deprecated
  public final void publishToChannel(PublishToChannelOptions options, PCastExpress.PublishWithPreviewCallback callback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "ChannelExpress.publishToChannel() called with null callback");
      throw new IllegalArgumentException("ChannelExpress.publishToChannel() called with null callback");
    }

    // BAD_REQUEST arrives here with a null publisher and a null renderer.
    if (options == null) {
      Logger.error(TAG, "ChannelExpress.publishToChannel() called with null options");
      callback.onEvent(RequestStatus.BAD_REQUEST, null, null);
      return;
    }

    publishToChannelNative(options, callback);
  }

  /**
   * Method: ChannelExpress.publishToChannel()
   * <p>
   * Publishes a stream to the channel and reports status.
   * The callback receives the room service, an ExpressPublisher object and a preview renderer.
   *
   * @param options  - See {@link PublishToChannelOptions}.
   * @param callback - See {@link PublishToChannelWithPreviewCallback}.
   */
  public final void publishToChannel(PublishToChannelOptions options, PublishToChannelWithPreviewCallback callback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "ChannelExpress.publishToChannel() called with null callback");
      throw new IllegalArgumentException("ChannelExpress.publishToChannel() called with null callback");
    }

    // BAD_REQUEST arrives here with a null room service, publisher and renderer, so implementers
    // must handle nulls in all three.
    if (options == null) {
      Logger.error(TAG, "ChannelExpress.publishToChannel() called with null options");
      callback.onEvent(RequestStatus.BAD_REQUEST, null, null, null);
      return;
    }

    publishToChannelNative(options, callback);
  }

  /**
   * One native overload per callback type. Each public publishToChannel must pass its callback
   * with its own declared type so the native side receives the matching signature.
   */
  private native void publishToChannelNative(PublishToChannelOptions options, PCastExpress.PublishCallback callback);

  private native void publishToChannelNative(PublishToChannelOptions options, PublishToChannelCallback callback);

  private native void publishToChannelNative(PublishToChannelOptions options, PCastExpress.PublishWithPreviewCallback callback);

  private native void publishToChannelNative(PublishToChannelOptions options, PublishToChannelWithPreviewCallback callback);

  /**
   * Method: ChannelExpress.getPCastExpress()
   * <p>
   * Returns this instance's associated PCastExpress.
   */
  public final PCastExpress getPCastExpress() {
    // Returns whatever the native side hands back; this layer adds only the disposed check.
    throwIfDisposed();
    return getPCastExpressNative();
  }

  private native PCastExpress getPCastExpressNative();

  /**
   * Method: ChannelExpress.getRoomExpress()
   * <p>
   * Returns this instance's associated RoomExpress.
   */
  public final RoomExpress getRoomExpress() {
    throwIfDisposed();
    return getRoomExpressNative();
  }

  private native RoomExpress getRoomExpressNative();

  /**
   * The constructor is private, so no other Java class can construct one. nativeRef is the native
   * object reference handed to JavaObject.
   */
  private ChannelExpress(long nativeRef) {
    super(nativeRef);
  }

  /**
   * Interface: JoinChannelCallback
   */
  public interface JoinChannelCallback {
    /**
     * Join channel callback
     *
     * @param status event status
     * @param roomService room service of the channel
     */
    void onEvent(RequestStatus status, RoomService roomService);
  }

  /**
   * Interface: PublishToChannelCallback
   */
  public interface PublishToChannelCallback {
    /**
     * Publish to channel callback
     *
     * @param status EStatus of event.
     * @param channel room service of the channel publishing the Stream.
     * @param publisher ExpressPublisher instance.
     */
    void onEvent(RequestStatus status, RoomService channel, ExpressPublisher publisher);
  }

  /**
   * Interface: PublishToChannelWithPreviewCallback
   */
  public interface PublishToChannelWithPreviewCallback {
    /**
     * Publish to channel callback
     *
     * @param status EStatus of event.
     * @param channel room service of the channel publishing the Stream.
     * @param publisher ExpressPublisher instance.
     * @param renderer Stream Renderer.
     */
    void onEvent(RequestStatus status, RoomService channel, ExpressPublisher publisher, Renderer renderer);
  }
}
