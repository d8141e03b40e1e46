package com.brameren.pcast;

import com.brameren.common.RequestStatus;
import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;

/**
 * [PCast] is a core object of the SDK pipeline module.
 * PCast is used to access device source media, publish [com.brameren.pcast.MediaStream] or subscribe for [com.brameren.pcast.MediaStream].
 */
public class PCast extends JavaObject {

    /*
     * Interfaces
     */
    public interface AuthenticationCallback  {
        /**
         * Generated when authentication response was received. Authentication callback is triggered
         * by [com.brameren.pcast.PCast.start].
         *
         * @param pcast - the [PCast] that raised this event.
         * @param status - response status.
         * @param additionalInfo  - additional optional information about operation result.
         */
        void onEvent(final PCast pcast, final RequestStatus status, final String additionalInfo);
    }

    /**
     * Used by collectLogMessages, which throws IllegalArgumentException for a null callback
     * instead of calling this.
     */
    public interface LogMessageCollectionCallback {
       /** Generated when the log message collection operation was completed or failed. */
        void onEvent(final PCast source, final RequestStatus status, final String message);
    }

    /**
     * On BAD_REQUEST from the argument checks in publish, publisher is null.
     */
    public interface PublishCallback {
        /**
         * Generated when there was a response for [PCast.publish] request.
         * @param pcast - the [PCast] that raised this event.
         * @param status - response status.
         * @param publisher - [Publisher] used to publish [MediaStream].
         */
        void onEvent(final PCast pcast, final RequestStatus status, final Publisher publisher);
    }

    /**
     * On BAD_REQUEST from the argument checks in subscribe, stream is null.
     */
    public interface SubscribeCallback {
        /**
         * Generated when there was a response for [PCast.subscribe] request.
         * @param pcast - the [PCast] that raised this event.
         * @param status - response status.
         * @param stream - [MediaStream] holding remote stream's tracks.
         */
        void onEvent(final PCast pcast, final RequestStatus status, final MediaStream stream);
    }

    /**
     * Unlike the other request callbacks, this one carries no status. enumerateSourceDevices
     * passes it to native code without a null check.
     */
    public interface EnumerateSourceDevicesCallback {
        /**
         * Generated when there was a response for [PCast.enumerateSourceDevices] request.
         * @param pcast - the [PCast] that raised this event.
         * @param sourceDevices - an array of [com.brameren.pcast.SourceDeviceInfo] currently available in the system.
         */
        void onEvent(final PCast pcast, final SourceDeviceInfo[] sourceDevices);
    }

    /**
     * On BAD_REQUEST from the options check in getUserMedia, userMediaStream is null.
     */
    public interface UserMediaCallback {
        /**
         * Generated when there was a response for [PCast.getUserMedia] request.
         * @param pcast - the [PCast] that raised this event.
         * @param status - response status.
         * @param userMediaStream - an [UserMediaStream] that has been opened based on user media options.
         */
        void onEvent(final PCast pcast, final RequestStatus status, final UserMediaStream userMediaStream);
    }

    /**
     * Passed through start to native code. start does not check it for null.
     */
    public interface OnlineCallback {
        /**
         * Generated when connected online
         * @param pcast - the [PCast] that went online.
         */
        void onEvent(final PCast pcast);
    }

    /**
     * Passed through start to native code. start does not check it for null.
     */
    public interface OfflineCallback {
        /**
         * Generated when connection was lost
         * @param pcast - the [PCast] that went offline.
         */
        void onEvent(final PCast pcast);
    }

    /*
     * Constructors
     */
    /**
     * @param handle - native handle for [PCast].
     */
    protected PCast(final long handle) {
        // Protected, so only subclasses and this package can construct one. JavaObject holds the
        // handle.
        super(handle);
    }
    
    /*
     * Methods
     */
    public final String getSessionId() {
        // Every public method first calls throwIfDisposed, so no native call runs on a disposed
        // handle.
        throwIfDisposed();
        return getSessionIdNative();
    }
    
    public final void initialize(final PCastInitializeOptions initializeOptions) {
        throwIfDisposed();
        initializeNative(initializeOptions);
    }
    
    /**
     * Delegates with null options, which initializeNative receives unchanged.
     */
    public final void initialize() {
        throwIfDisposed();
        initialize(null);
        
    }
    
    public final void shutdown() {
        throwIfDisposed();
        shutdownNative();
    }

    /**
     * Starts the authentication process. [authenticationCallback] will be
     * triggered once the authentication operation completes.
     * A null [authenticationToken] results in status BAD_REQUEST.
     *
     * @param authenticationToken - authentication token.
     * @param authenticationCallback - status callback, must not be null.
     * @param onlineCallback         - called when the connection goes online.
     * @param offlineCallback        - called when the connection goes offline.
     */
    public final void start(final String authenticationToken,
                            final AuthenticationCallback authenticationCallback,
                            final OnlineCallback onlineCallback,
                            final OfflineCallback offlineCallback) {
        // The checks run in a fixed order. A null callback throws, because there would be nowhere
        // to report a status. Only after that can a null token be reported through the callback.
        throwIfDisposed();
        if (authenticationCallback == null) {
            Logger.error(TAG, "PCast.start() called with null authenticationCallback");
            throw new IllegalArgumentException("PCast.start() called with null authenticationCallback");
        }

        if (authenticationToken == null) {
            Logger.warn(TAG, "PCast.start(): authenticationToken is null, returning status BAD_REQUEST");
            // Runs on the calling thread before start returns, and startNative is never reached.
            authenticationCallback.onEvent(this, RequestStatus.BAD_REQUEST, null);
            return;
        }
        
        startNative(authenticationToken, authenticationCallback, onlineCallback, offlineCallback);
    }

    /**
     * Stops this [PCast].
     */
    public final void stop() {
        throwIfDisposed();
        stopNative();
    }

    /**
     * Triggers device enumeration. This function is asynchronous, so you must provide callback.
     * Media sources will be provided once enumeration completes.
     * @param enumerateSourceDevicesCallback - a callback to handle source enumeration response.
     * @param mediaType - type of media to enumerate.
     */
    public final void enumerateSourceDevices(final EnumerateSourceDevicesCallback enumerateSourceDevicesCallback, final MediaType mediaType) {
        // Neither argument is checked here. Nulls go straight to native code.
        throwIfDisposed();
        enumerateSourceDevicesNative(enumerateSourceDevicesCallback, mediaType);
    }

    /**
     * Opens a user media stream with the requested media options.
     * A null [userMediaOptions] results in status BAD_REQUEST.
     * @param userMediaOptions - describes requested media options.
     * @param userMediaCallback - callback for asynchronous operation, must not be null.
     */
    public void getUserMedia(final UserMediaOptions userMediaOptions, final UserMediaCallback userMediaCallback) {
        // Not final, unlike the other request methods, so a subclass can override it.
        throwIfDisposed();
        if (userMediaCallback == null) {
            Logger.error(TAG, "PCast.getUserMedia() called with null callback");
            throw new IllegalArgumentException("PCast.getUserMedia() called with null callback");
        }

        // Checked only after the callback, so the BAD_REQUEST has somewhere to go. The callback
        // runs synchronously here.
        if (userMediaOptions == null) {
            Logger.warn(TAG, "PCast.getUserMedia(): options is null, returning status BAD_REQUEST");
            userMediaCallback.onEvent(this, RequestStatus.BAD_REQUEST, null);
            return;
        }

        getUserMediaNative(userMediaOptions, userMediaCallback);
    }

    /**
     * Publishes a [com.brameren.pcast.MediaStream].
     * @param streamToken - stream token.
     * @param streamToPublish - [MediaStream] to be published on [streamToken].
     * @param publishCallback - callback to handle publish status, must not be null.
     * @param capabilityTags - optional capability tags for the stream.
     */
    public final void publish(final String streamToken, final MediaStream streamToPublish, final PublishCallback publishCallback, final String[] capabilityTags) {
        // The checks go callback, then token, then stream. The first failure reports BAD_REQUEST
        // with a null publisher and returns, so later checks never run.
        throwIfDisposed();
        if (publishCallback == null) {
            Logger.error(TAG, "PCast.publish() called with null callback");
            throw new IllegalArgumentException("PCast.publish() called with null callback");
        }

        if (streamToken == null) {
            Logger.warn(TAG, "PCast.publish(): streamToken is null, returning status BAD_REQUEST");
            publishCallback.onEvent(this, RequestStatus.BAD_REQUEST, null);
            return;
        }

        if (streamToPublish == null) {
            Logger.warn(TAG, "PCast.publish(): mediaStreamToPublish is null, returning status BAD_REQUEST");
            publishCallback.onEvent(this, RequestStatus.BAD_REQUEST, null);
            return;
        }

        // capabilityTags may be null and is forwarded unchecked.
        publishNative(streamToken, streamToPublish, publishCallback, capabilityTags);
    }

    /**
     * Publishes a [com.brameren.pcast.MediaStream] without capability tags.
     * @param streamToken - stream token.
     * @param streamToPublish - [MediaStream] to be published on [streamToken].
     * @param publishCallback - callback to handle publish status, must not be null.
     */
    public final void publish(final String streamToken, final MediaStream streamToPublish, final PublishCallback publishCallback) {
        // Passes null tags. The disposed check runs again in the delegate.
        throwIfDisposed();
        publish(streamToken, streamToPublish, publishCallback, null);
    }
    
    /**
     * Subscribes to the stream identified by [streamToken].
     * @param streamToken - stream token.
     * @param subscribeCallback - callback to handle subscribe status, must not be null.
     */
    public final void subscribe(final String streamToken, final SubscribeCallback subscribeCallback) {
        // Same order as publish. A null callback throws, and a null token reports BAD_REQUEST with
        // a null stream.
        throwIfDisposed();
        if (subscribeCallback == null) {
            Logger.error(TAG, "PCast.subscribe() called with null callback");
            throw new IllegalArgumentException("PCast.subscribe() called with null callback");
        }

        if (streamToken == null) {
            Logger.warn(TAG, "PCast.subscribe(): streamToken is null, returning status BAD_REQUEST");
            subscribeCallback.onEvent(this, RequestStatus.BAD_REQUEST, null);
            return;
        }

        subscribeNative(streamToken, subscribeCallback);
    }

    /**
     * The callback is the only argument, so it is the only check before the native call.
     */
    public final void collectLogMessages(final LogMessageCollectionCallback callback) {
        throwIfDisposed();
        if (callback == null) {
            Logger.error(TAG, "PCast.collectLogMessages() called with null callback");
            throw new IllegalArgumentException("PCast.collectLogMessages() called with null callback");
        }
        collectLogMessagesNative(callback);
    }

    /*
     * JNI Code
     * */
    @SuppressWarnings("unused") private final native String getSessionIdNative();
    /**
     * These are private and are called only by the public wrappers above, after throwIfDisposed
     * and any null checks there.
     */
    @SuppressWarnings("unused") private final native void initializeNative(final PCastInitializeOptions initializeOptions);
    @SuppressWarnings("unused") private final native void shutdownNative();
    @SuppressWarnings("unused") private final native void startNative(final String authenticationToken,
                                                                      final AuthenticationCallback authenticationCallback,
                                                                      final OnlineCallback onlineCallback,
                                                                      final OfflineCallback offlineCallback);
    @SuppressWarnings("unused") private final native void stopNative();

    @SuppressWarnings("unused") private final native void enumerateSourceDevicesNative(final EnumerateSourceDevicesCallback enumerateSourceDevicesCallback, final MediaType mediaType);
    @SuppressWarnings("unused") private final native void getUserMediaNative(final UserMediaOptions userMediaOptions, final UserMediaCallback userMediaCallback);
    @SuppressWarnings("unused") private final native void publishNative(final String streamToken, final MediaStream streamToPublish,
                                                                        final PublishCallback publishCallback, final String[] capabilityTags);
    @SuppressWarnings("unused") private final native void subscribeNative(final String streamToken, final SubscribeCallback subscribeCallback);

    @SuppressWarnings("unused") private final native void collectLogMessagesNative(final LogMessageCollectionCallback callback);

    /**
     * Log tag for the warnings and errors raised by the argument checks.
     */
    private static final String TAG = "PCast";
}
