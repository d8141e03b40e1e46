package com.brameren.pcast;

import com.brameren.common.Disposable;
import com.brameren.common.Observable;
import com.brameren.environment.JavaObject;

/**
 * [com.brameren.pcast.Publisher] object is created by [com.brameren.pcast.PCast.publish] operation.
 * It represents actions that can be done on a published stream, like stopping,
 * keeping track on status of published stream, etc.
 */
public final class Publisher extends JavaObject {

    /*
     * Constructors
     */
    /**
     * This constructor is for internal use in SDK only
     */
    private Publisher(final long handle) {
        // Private and never called from Java here. Callers get instances through PublishCallback.
        super(handle);
    }
    
    /*
     * Interfaces
     */
    public interface PublisherEndedCallback {
        /** Called when the stream ended */
        void onEvent(final Publisher publisher, final StreamEndedReason reason, final String message);
    }

    public interface DataQualityChangedCallback {
        /**
         * Generated when publisher data quality status has changed.
         * @param status - DataQualityStatus new value.
         * @param reason - DataQualityReason reason for data quality status change.
         * @param publisher - [Publisher] instance that was used to publish [MediaStream].
         */
        void onEvent(final Publisher publisher, final DataQualityStatus status, final DataQualityReason reason);
    }

    /**
     * Deprecated, but still forwards to native code. The callback is not null-checked.
     */
    @Deprecated
    public final void setPublisherEndedCallback(final PublisherEndedCallback callback) {
        throwIfDisposed();
        setPublisherEndedCallbackNative(callback);
    }

    /**
     * Not null-checked. The value is handed to native code as is.
     */
    public final void setDataQualityChangedCallback(final DataQualityChangedCallback callback) {
        throwIfDisposed();
        setDataQualityChangedCallbackNative(callback);
    }

    public final String getStreamId() {
        throwIfDisposed();
        return getStreamIdNative();
    }

    public final boolean hasEnded() {
        throwIfDisposed();
        return hasEndedNative();
    }

    public final void stop(final String message) {
        throwIfDisposed();
        stopNative(message);
    }

    /** Stops the publisher with an empty message. */
    public final void stop() {
        throwIfDisposed();
        // Delegates with an empty message rather than null.
        stop("");
    }

    /**
     * bps is bits per second, so 1000000 is 1 Mbps. Zero or negative values are not rejected here.
     * The Disposable comes straight from native code.
     */
    public final Disposable limitBandwidth(final long bps) {
        throwIfDisposed();
        return limitBandwidthNative(bps);
    }

    /**
     * The Observable comes straight from native code. This wrapper adds only the disposed check.
     */
    public final Observable<PublisherEndedInfo> getObservableEndedInfo() {
        throwIfDisposed();
        return getObservableEndedInfoNative();
    }

    /*
     * JNI Code
     * */
    @SuppressWarnings("unused") private final native void setPublisherEndedCallbackNative(final PublisherEndedCallback callback);
    @SuppressWarnings("unused") private final native void setDataQualityChangedCallbackNative(final DataQualityChangedCallback callback);
    @SuppressWarnings("unused") private final native String getStreamIdNative();
    @SuppressWarnings("unused") private final native boolean hasEndedNative();
    @SuppressWarnings("unused") private final native void stopNative(final String message);
    @SuppressWarnings("unused") private final native Disposable limitBandwidthNative(final long bitrateBps);
    @SuppressWarnings("unused") private final native Observable<PublisherEndedInfo> getObservableEndedInfoNative();
}
