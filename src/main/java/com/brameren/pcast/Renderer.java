package com.brameren.pcast;

import com.brameren.common.Disposable;
import com.brameren.common.Observable;
import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;

import java.util.Date;

/**
 * Represents a rendered stream. Maintains renderer-specific control and behavior related to
 * preview rendering, etc.
 * [com.brameren.pcast.VideoRenderSurface] is used to display Video content.
 * <p>
 * Note:
 *      Start and stop functionalities are combined in a single wrapper object, so
 *      [Renderer] can be used to implement both active and suspended rendering.
 *
 */
public final class Renderer extends JavaObject {

    /*
     * Interfaces
     */
    public interface DataQualityChangedCallback {
        /** Fired when renderer data quality status has changed */
        void onEvent(final Renderer renderer, final DataQualityStatus status, final DataQualityReason reason);
    }

    /**
     * Answers requestLastVideoFrameRendered. image is typed Object, so receivers must cast it.
     */
    public interface LastFrameRenderedReceivedCallback {
        /** Fired when last rendered frame is received */
        void onEvent(final Renderer renderer, final Object image);
    }

    /**
     * Set through setVideoDisplayDimensionsChangedCallback. getVideoDisplayDimensions reads the
     * same dimensions on demand.
     */
    public interface VideoDisplayDimensionsChangedCallback {
        /** Fired when video dimensions change */
        void onEvent(final Renderer renderer, final Dimensions videoDisplayDimensions);
    }

    /**
     * A separate type from the identical callback in UserMediaStream. A variable of one type
     * cannot be passed where the other is expected.
     */
    public interface FrameReadyForProcessingCallback {
        /** Fired when new video frame is generated for the specified track and ready for processing */
        void onEvent(final FrameNotification frameNotification);
    }

    /*
     * Constructors
     */
    /**
     * This constructor is for internal use in SDK only
     */
    private Renderer(final long handle) {
        // Private and never called from Java here. Callers get instances from outside this class.
        super(handle);
    }
    
    /*
     * Methods
     */
    public final void setDataQualityChangedCallback(final DataQualityChangedCallback dataQualityChangedCallback) {
        // Not null-checked. Native code receives whatever is passed.
        throwIfDisposed();
        setDataQualityChangedCallbackNative(dataQualityChangedCallback);
    }

    public final void setLastVideoFrameRenderedReceivedCallback(final LastFrameRenderedReceivedCallback lastFrameRenderedReceivedCallback) {
        throwIfDisposed();
        setLastVideoFrameRenderedReceivedCallbackNative(lastFrameRenderedReceivedCallback);
    }

    public final void setVideoDisplayDimensionsChangedCallback(final VideoDisplayDimensionsChangedCallback videoDisplayDimensionsChangedCallback) {
        throwIfDisposed();
        setVideoDisplayDimensionsChangedCallbackNative(videoDisplayDimensionsChangedCallback);
    }

    /**
     * Starts rendering into the given surface.
     * @param videoRenderSurface - the surface to render video into. If null, BAD_REQUEST is returned.
     *****/
    public final RendererStartStatus start(final VideoRenderSurface videoRenderSurface) {
        // A null surface gets BAD_REQUEST rather than an exception, and no native call is made.
        throwIfDisposed();
        if (videoRenderSurface == null) {
            Logger.warn(TAG,"Renderer.start() videoRenderSurface is null, returning status BAD_REQUEST");
            return RendererStartStatus.BAD_REQUEST;
        }

        // Native code gets the result of getSurface(), not the wrapper, typed as Object.
        return startNative(videoRenderSurface.getSurface());
    }

    /**
     * Starts a Renderer that has been started with (@seealso [#startSuspended] methods)
     **/
    public final RendererStartStatus start() {
        // No surface is involved, so there is no BAD_REQUEST path here. The status comes only from
        // native code.
        throwIfDisposed();
        return startNative();
    }

    /**
     * Starts rendering into the given surface in suspended mode.
     * Renderer can be activated later using [Renderer.start] method.
     * @param videoRenderSurface - the surface to render video into. If null, BAD_REQUEST is returned.
     *****/
    public final RendererStartStatus startSuspended(final VideoRenderSurface videoRenderSurface) {
        // Same null rule as start(surface): BAD_REQUEST without a native call.
        throwIfDisposed();
        if (videoRenderSurface == null) {
            Logger.warn(TAG,"Renderer.startSuspended() videoRenderSurface is null, returning status BAD_REQUEST");
            return RendererStartStatus.BAD_REQUEST;
        }

        // As in start, only the unwrapped surface reaches native code.
        return startSuspendedNative(videoRenderSurface.getSurface());
    }

    /**
     * Starts Renderer in suspended mode.
     **/
    public final RendererStartStatus startSuspended() {
        // No surface argument, so the status comes only from native code.
        throwIfDisposed();
        return startSuspendedNative();
    }

    /**
     * Stops a renderer associated with [this] object.
     *****/
    public final void stop() {
        throwIfDisposed();
        stopNative();
    }

    /**
     * Mutes Renderer's associated audio.
     *****/
    public final void muteAudio() {
        throwIfDisposed();
        muteAudioNative();
    }

    /**
     * Unmutes Renderer's associated audio.
     *****/
    public final void unmuteAudio() {
        throwIfDisposed();
        unmuteAudioNative();
    }

    /**
     * Return audio mute state for this Renderer
     * @return true if audio is muted
     *****/
    public final boolean isAudioMuted() {
        throwIfDisposed();
        return isAudioMutedNative();
    }

    /**
     * Requests last video frame rendered.
     *****/
    public final void requestLastVideoFrameRendered() {
        throwIfDisposed();
        requestLastVideoFrameRenderedNative();
    }

    /**
     * Get renderer display dimensions.
     *****/
    public final Dimensions getVideoDisplayDimensions() {
        // Reads the dimensions directly. Changes are also pushed through
        // VideoDisplayDimensionsChangedCallback.
        throwIfDisposed();
        return getVideoDisplayDimensionsNative();
    }

    /**
     * Sets a callback to be fired when a video frame of the given [MediaStreamTrack] is ready for processing.
     * @param track - a track for which a callback is called.
     * @param frameReadyForProcessingCallback - a callback that receives new frame notification.
     ****/
    public final void setFrameReadyCallback(MediaStreamTrack track, FrameReadyForProcessingCallback frameReadyForProcessingCallback) {
        // Neither track nor callback is checked here.
        throwIfDisposed();
        setFrameReadyCallbackNative(track, frameReadyForProcessingCallback);
    }

    /**
     * Returns statistics for this renderer.
     */
    public final RendererStatistics getStats() {
        throwIfDisposed();
        return getStatsNative();
    }

    /**
     * Values are boxed as Long. overridePlayoutDelay takes the same kind of delay in milliseconds.
     */
    public final Observable<Long> getObservablePlayoutDelay() {
        throwIfDisposed();
        return getObservablePlayoutDelayNative();
    }

    /**
     * The delay is in milliseconds, so 2000 means two seconds. The Disposable comes straight from
     * native code.
     */
    public final Disposable overridePlayoutDelay(final long playoutDelayMS) {
        throwIfDisposed();
        return overridePlayoutDelayNative(playoutDelayMS);
    }

    /**
     * Returns whether a renderer is associated with a stream that supports seeking and timeshift
     */
    public final boolean isSeekable() {
        // seek does not consult this itself, so callers check it first.
        throwIfDisposed();
        return isSeekableNative();
    }

    /**
     * Moves playhead to the given date. Returns TimeShift containing the result of this operation.
     */
    public final TimeShift seek(final Date newDate) {
        // Absolute seek. A null date is not rejected here.
        throwIfDisposed();
        return seekNative(newDate);
    }

    /**
     * Moves playhead relative to the given reference position. Returns TimeShift containing the result of this operation.
     */
    public final TimeShift seek(final long newMsecsOffset, final SeekOrigin seekOrigin) {
        // Relative seek from seekOrigin in milliseconds, so -5000 means five seconds before the
        // origin.
        throwIfDisposed();
        return seekNative(newMsecsOffset, seekOrigin);
    }

    /**
     * Converts a point located in the current render view into its counterpart in source coordinates.
     *
     * @param position - Position in the render view to translate.
     */
    public final PointDouble convertRenderPreviewCoordinatesToSourceCoordinates(final Point position) {
        // Returns a PointDouble, the value type of DeviceCapability.AUTO_FOCUS_TARGET, so the
        // result can go straight into a DeviceConstraint.
        throwIfDisposed();
        return convertRenderPreviewCoordinatesToSourceCoordinatesNative(position);
    }

    /*
     * JNI Code
     * */
    @SuppressWarnings("unused") private final native void setDataQualityChangedCallbackNative(final DataQualityChangedCallback dataQualityChangedCallback);
    @SuppressWarnings("unused") private final native void setLastVideoFrameRenderedReceivedCallbackNative(final LastFrameRenderedReceivedCallback lastFrameRenderedReceivedCallback);
    @SuppressWarnings("unused") private final native void setVideoDisplayDimensionsChangedCallbackNative(final VideoDisplayDimensionsChangedCallback videoDisplayDimensionsChangedCallback);
    /**
     * The overloads split on whether a surface is given. The Object parameter receives
     * getSurface().
     */
    @SuppressWarnings("unused") private final native RendererStartStatus startNative(final Object videoRenderSurface);
    @SuppressWarnings("unused") private final native RendererStartStatus startNative();
    @SuppressWarnings("unused") private final native RendererStartStatus startSuspendedNative(final Object videoRenderSurface);
    @SuppressWarnings("unused") private final native RendererStartStatus startSuspendedNative();
    @SuppressWarnings("unused") private final native void stopNative();
    @SuppressWarnings("unused") private final native void muteAudioNative();
    @SuppressWarnings("unused") private final native void unmuteAudioNative();
    @SuppressWarnings("unused") private final native boolean isAudioMutedNative();
    @SuppressWarnings("unused") private final native void requestLastVideoFrameRenderedNative();
    @SuppressWarnings("unused") private final native  Dimensions getVideoDisplayDimensionsNative();
    @SuppressWarnings("unused") private final native void setFrameReadyCallbackNative(MediaStreamTrack track, FrameReadyForProcessingCallback frameReadyForProcessingCallback);
    @SuppressWarnings("unused") private final native RendererStatistics getStatsNative();
    @SuppressWarnings("unused") private final native Observable<Long> getObservablePlayoutDelayNative();
    @SuppressWarnings("unused") private final native Disposable overridePlayoutDelayNative(final long playoutDelayMS);
    @SuppressWarnings("unused") private final native boolean isSeekableNative();
    @SuppressWarnings("unused") private final native TimeShift seekNative(final Date newDate);
    @SuppressWarnings("unused") private final native TimeShift seekNative(final long newMsecsOffset, final SeekOrigin seekOrigin);
    @SuppressWarnings("unused") private final native PointDouble convertRenderPreviewCoordinatesToSourceCoordinatesNative(final Point position);

    /**
     * Log tag for the BAD_REQUEST warnings from start and startSuspended.
     */
    private static final String TAG = "Renderer";
}
