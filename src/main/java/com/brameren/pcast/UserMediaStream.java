package com.brameren.pcast;

import com.brameren.common.RequestStatus;
import com.brameren.environment.JavaObject;

/**
 * Stream of device media sources, like camera or microphone, obtained with [PCast.getUserMedia].
 * Its [MediaStream] can be used as an input for [PCast.publish].
 */
public final class UserMediaStream extends JavaObject {

    /*
     * Interfaces
     */
    public interface LastFrameCapturedReceivedCallback {
        /**
         * Occurs when the last captured frame has been received.
         * @param source - [UserMediaStream] that captured the frame.
         * @param image - An [Object] representing the captured image.
         *
         */
        void onEvent(final UserMediaStream source, final Object image);
    }

    /**
     * A separate type from the identical callback in Renderer. The two are not interchangeable.
     */
    public interface FrameReadyForProcessingCallback {
        /** Fired when new video frame is generated for the specified track and ready for processing
         @param  frameNotification details */
        void onEvent(final FrameNotification frameNotification);
    }
    
    /*
     * Constructors
     */
    /**
     * @param handle - native handle for [UserMediaStream].
     * This constructor is for internal use in SDK only
     */
    private UserMediaStream(final long handle) {
        // Private and never called from Java here. Callers get instances through
        // PCast.UserMediaCallback.
        super(handle);
    }
    
    /*
     * Methods
     */
    /**
     * @param lastFrameCapturedReceivedCallback - [LastFrameCapturedReceivedCallback] callback that receives the last captured frame.
     */
    public final void setLastVideoFrameCapturedReceivedCallback(final LastFrameCapturedReceivedCallback lastFrameCapturedReceivedCallback) {
        // The result of requestLastVideoFrameCaptured arrives only through this callback, so set
        // it before requesting. Null is not rejected here.
        throwIfDisposed();
        setLastVideoFrameCapturedReceivedCallbackNative(lastFrameCapturedReceivedCallback);
    }

    /**
     * Applies options on this stream.
     * @return Status of setting user media options.
     */
    public final RequestStatus applyOptions(final UserMediaOptions options) {
        // Returns a status directly instead of through a callback. options is not null-checked
        // here, unlike in PCast.getUserMedia.
        throwIfDisposed();
        return applyOptionsNative(options);
    }

    /***
     * Returns [MediaStream] object that can be used as a parameter for [PCast.publish] method.
     * @return - [MediaStream] reference that is the source of user media.
     ****/
    public final MediaStream getMediaStream() {
        // Pass the result as streamToPublish to PCast.publish. That method answers BAD_REQUEST if
        // it is null.
        throwIfDisposed();
        return getMediaStreamNative();
    }

    /**
     * Requests last video frame captured.
     *****/
    public final void requestLastVideoFrameCaptured() {
        throwIfDisposed();
        // Returns nothing. The frame is delivered to the callback set by
        // setLastVideoFrameCapturedReceivedCallback.
        requestLastVideoFrameCapturedNative();
    }

    /**
     * Sets a callback to be fired when a frame of the given track is ready for processing.
     * @param track - a track for which a callback is called.
     * @param frameReadyForProcessingCallback - a callback that receives new frame notification.
     ****/
    public final void setFrameReadyCallback(MediaStreamTrack track, FrameReadyForProcessingCallback frameReadyForProcessingCallback) {
        // Neither track nor callback is checked here.
        throwIfDisposed();
        setFrameReadyCallbackNative(track, frameReadyForProcessingCallback);
    }

    /*
     * JNI Code
     * */
    @SuppressWarnings("unused") private final native void setLastVideoFrameCapturedReceivedCallbackNative(final LastFrameCapturedReceivedCallback lastFrameCapturedReceivedCallback);
    @SuppressWarnings("unused") private final native RequestStatus applyOptionsNative(final UserMediaOptions options);
    @SuppressWarnings("unused") private final native void requestLastVideoFrameCapturedNative();
    @SuppressWarnings("unused") private final native MediaStream getMediaStreamNative();
    @SuppressWarnings("unused") private final native void setFrameReadyCallbackNative(MediaStreamTrack track, FrameReadyForProcessingCallback frameReadyForProcessingCallback);
}
