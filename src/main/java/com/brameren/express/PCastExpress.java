package com.brameren.express;

import com.brameren.common.AuthenticationStatus;
import com.brameren.common.Observable;
import com.brameren.common.RequestStatus;
import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;
import com.brameren.pcast.PCast;
import com.brameren.pcast.Renderer;
import com.brameren.pcast.UserMediaOptions;
import com.brameren.pcast.UserMediaStream;

/**
 * Class: PCastExpress
 * <p>
 * This class represents a single PCastExpress instance wrapping a PCast instance
 * with a simplified interface for publishing and subscribing.
 */
public final class PCastExpress extends JavaObject {

  private static final String TAG = PCastExpress.class.getSimpleName();

  /**
   * Method: PCastExpress.getUserMedia()
   * <p>
   * Gets user media and reports status
   *
   * @param options  - See {@link UserMediaOptions}.
   * @param callback - See {@link GetUserMediaCallback}.
   */
  public final void getUserMedia(UserMediaOptions options, GetUserMediaCallback callback) {
    // The disposed check precedes the callback check, so a disposed instance throws even when the
    // callback is null.
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "PCastExpress.getUserMedia() called with null callback");
      throw new IllegalArgumentException("PCastExpress.getUserMedia() called with null callback");
    }

    // Options are not checked here and reach the native side as given. This differs from the room
    // and channel publish methods, which answer null options with BAD_REQUEST.
    getUserMediaNative(options, callback);
  }

  /**
   * Method: PCastExpress.publish()
   * <p>
   * Publishes a stream and reports status.
   *
   * @param options  - See {@link PublishOptions}.
   * @param callback - See {@link PublishCallback}.
   */
  public final void publish(PublishOptions options, PublishCallback callback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "PCastExpress.publish() called with null callback");
      throw new IllegalArgumentException("PCastExpress.publish() called with null callback");
    }

    // The static type of callback selects the native overload. The same call with a
    // PublishWithPreviewCallback goes to the other publishNative.
    publishNative(options, callback);
  }

  /**
   * Method: PCastExpress.publish()
   * <p>
   * Publishes a stream and reports status together with a preview renderer.
   *
   * @param options  - See {@link PublishOptions}.
   * @param callback - See {@link PublishWithPreviewCallback}.
   */
  public final void publish(PublishOptions options, PublishWithPreviewCallback callback) {
    // This overload differs from the previous one only in its callback type. Its checks must stay
    // in step so both overloads reject the same input.
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "PCastExpress.publish() called with null callback");
      throw new IllegalArgumentException("PCastExpress.publish() called with null callback");
    }

    publishNative(options, callback);
  }

  /**
   * Method: PCastExpress.subscribe()
   * <p>
   * Subscribe to stream, wrap operations, and report status
   *
   * @param options  - See {@link SubscribeOptions}.
   * @param callback - See {@link SubscribeCallback}.
   */
  public final void subscribe(SubscribeOptions options, SubscribeCallback callback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "PCastExpress.subscribe() called with null callback");
      throw new IllegalArgumentException("PCastExpress.subscribe() called with null callback");
    }

    // Null options pass through unchecked. Only the callback is required at this layer.
    subscribeNative(options, callback);
  }

  /**
   * Method: PCastExpress.setAuthenticationToken()
   * <p>
   * Sets the authentication token used for the session.
   *
   * @param authenticationToken - See {@link String}.
   * @return status of the request
   */
  public final RequestStatus setAuthenticationToken(String authenticationToken) {
    throwIfDisposed();

    // A null token throws instead of returning a status. An empty string is not checked here and
    // goes to the native side.
    if (authenticationToken == null) {
      Logger.error(TAG, "PCastExpress.setAuthenticationToken() called with null authenticationToken");
      throw new IllegalArgumentException("PCastExpress.setAuthenticationToken() called with null authenticationToken");
    }

    // The status is returned directly to the caller, not delivered through a callback.
    return setAuthenticationTokenNative(authenticationToken);
  }

  /**
   * Method: PCastExpress.waitForOnline()
   * <p>
   * Wait for online state on this instance.
   *
   * @param callback - See {@link WaitForOnlineCallback}.
   */
  public final void waitForOnline(WaitForOnlineCallback callback) {
    throwIfDisposed();

    // A null callback throws because the callback takes no arguments, so there is no status to
    // report a failure through.
    if (callback == null) {
      Logger.error(TAG, "PCastExpress.waitForOnline() called with null callback");
      throw new IllegalArgumentException("PCastExpress.waitForOnline() called with null callback");
    }

    waitForOnlineNative(callback);
  }

  /**
   * Method: PCastExpress.getObservableIsOnlineStatus()
   * <p>
   * Observable value for connection state.
   */
  public final Observable<Boolean> getObservableIsOnlineStatus() {
    throwIfDisposed();
    return getObservableIsOnlineStatusNative();
  }

  /**
   * Method: PCastExpress.getObservableAuthenticationStatus()
   * <p>
   * Observable value for authentication state.
   */
  public final Observable<AuthenticationStatus> getObservableAuthenticationStatus() {
    throwIfDisposed();
    return getObservableAuthenticationStatusNative();
  }

  /**
   * Method: PCastExpress.getObservableSessionId()
   * <p>
   * Observable value for session id.
   */
  public final Observable<String> getObservableSessionId() {
    throwIfDisposed();
    return getObservableSessionIdNative();
  }

  /**
   * Method: PCastExpress.getPCast()
   * <p>
   * Returns this instance's associated PCast
   */
  public final PCast getPCast() {
    throwIfDisposed();
    return getPCastNative();
  }

  // SDK internal methods

  /**
   * PCastExpress constructor.
   *
   * @hide
   * @param nativeRef reference to the native object
   */
  private PCastExpress(long nativeRef) {
    // The constructor is private, so no other Java class can construct one. nativeRef is the
    // native object reference handed to JavaObject.
    super(nativeRef);
  }

  private native void getUserMediaNative(UserMediaOptions options, GetUserMediaCallback callback);

  /**
   * Overloads are distinguished only by callback type. The public publish methods must keep
   * passing their callbacks with their declared types.
   */
  private native void publishNative(PublishOptions options, PublishCallback callback);

  private native void publishNative(PublishOptions options, PublishWithPreviewCallback callback);

  private native void subscribeNative(SubscribeOptions options, SubscribeCallback callback);

  private native RequestStatus setAuthenticationTokenNative(String authenticationToken);

  private native void waitForOnlineNative(WaitForOnlineCallback callback);

  private native Observable<Boolean> getObservableIsOnlineStatusNative();

  private native Observable<AuthenticationStatus> getObservableAuthenticationStatusNative();

  private native Observable<String> getObservableSessionIdNative();

  private native PCast getPCastNative();

  /**
   * Interface: GetUserMediaCallback
   */
  public interface GetUserMediaCallback {
    /**
     * Get user media callback
     *
     * @param status event status
     * @param mediaStream media stream object
     */
    void onEvent(RequestStatus status, UserMediaStream mediaStream);
  }

  /**
   * Interface: PublishCallback
   */
  public interface PublishCallback {
    /**
     * Publish callback if only publisher is provided
     *
     * @param status EStatus of event.
     * @param publisher ExpressPublisher instance.
     */
    void onEvent(RequestStatus status, ExpressPublisher publisher);
  }

  /**
   * Interface: PublishWithPreviewCallback
   */
  public interface PublishWithPreviewCallback {
    /**
     * Publish callback returning both publisher and renderer
     *
     * @param status EStatus of event.
     * @param publisher Publisher instance.
     * @param renderer Stream Renderer.
     */
    void onEvent(RequestStatus status, ExpressPublisher publisher, Renderer renderer);
  }

  /**
   * Interface: SubscribeCallback
   */
  public interface SubscribeCallback {
    /**
     * Stream subscription callback
     *
     * @param status event status
     * @param subscriber subscriber instance
     * @param renderer stream renderer
     */
    void onEvent(RequestStatus status, ExpressSubscriber subscriber, Renderer renderer);
  }

  /**
   * Interface: WaitForOnlineCallback
   * <p>
   * Simple callback dedicated to be notified when PCastExpress instance is online.
   */
  public interface WaitForOnlineCallback {
    /**
     * onEvent() will be invoked after the online event
     */
    void onEvent();
  }
}
