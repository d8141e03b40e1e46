package com.brameren.express;

import com.brameren.common.RequestStatus;
import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;
import com.brameren.pcast.Renderer;
import com.brameren.room.Member;
import com.brameren.room.RoomService;
import com.brameren.room.Stream;

/**
 * Class: RoomExpress
 * <p>
 * This class represents a room.
 * <p>
 * Use this class to join room and browse members and their streams
 * or to publish your stream to the room.
 */
public final class RoomExpress extends JavaObject {

  private static final String TAG = RoomExpress.class.getSimpleName();

  /**
   * Method: RoomExpress.joinRoom()
   * <p>
   * Use this method to join room.
   *
   * @param options  - See {@link JoinRoomOptions}.
   * @param callback - see {@link JoinRoomCallback}.
   */
  public final void joinRoom(JoinRoomOptions options, JoinRoomCallback callback) {
    // The disposed check comes first, so a disposed instance throws even when the callback is
    // null.
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "RoomExpress.joinRoom() called with null callback");
      throw new IllegalArgumentException("RoomExpress.joinRoom() called with null callback");
    }

    // Passes null for membersChangedCallback. The three-argument overload rejects null, so this is
    // the only path that reaches the native call without one.
    joinRoomNative(options, callback, null);
  }

  /**
   * Method: RoomExpress.joinRoom()
   * <p>
   * Use this method to join room.
   *
   * @param options  - See {@link JoinRoomOptions}.
   * @param callback - See {@link JoinRoomCallback}.
   * @param membersChangedCallback - See {@link MembersChangedCallback}.
   */
  public final void joinRoom(JoinRoomOptions options, JoinRoomCallback callback, MembersChangedCallback membersChangedCallback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "RoomExpress.joinRoom() called with null callback");
      throw new IllegalArgumentException("RoomExpress.joinRoom() called with null callback");
    }

    // Here the members callback is required. Callers who do not want member updates must use the
    // two-argument overload.
    if (membersChangedCallback == null) {
      Logger.error(TAG, "RoomExpress.joinRoom() called with null membersChangedCallback");
      throw new IllegalArgumentException("RoomExpress.joinRoom() called with null membersChangedCallback");
    }

    joinRoomNative(options, callback, membersChangedCallback);
  }

  /**
   * membersChangedCallback may be null on this path, but only when called from the two-argument
   * joinRoom.
   */
  private native void joinRoomNative(JoinRoomOptions options, JoinRoomCallback callback, MembersChangedCallback membersChangedCallback);

  /**
   * Method: RoomExpress.subscribeToMemberStream()
   * <p>
   * Use this method to subscribe to stream.
   *
   * @param memberStream MemberStream object.
   * @param options  - See {@link SubscribeToMemberStreamOptions}.
   * @param callback - See {@link PCastExpress.SubscribeCallback}.
   */
  public final void subscribeToMemberStream(Stream memberStream, SubscribeToMemberStreamOptions options, PCastExpress.SubscribeCallback callback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "RoomExpress.subscribeToMemberStream() called with null callback");
      throw new IllegalArgumentException("RoomExpress.subscribeToMemberStream() called with null callback");
    }

    // Options are checked before memberStream, so when both are null the callback still fires only
    // once. It fires with BAD_REQUEST and a null subscriber and renderer, on the calling thread.
    if (options == null) {
      Logger.error(TAG, "RoomExpress.subscribeToMemberStream() called with null options");
      callback.onEvent(RequestStatus.BAD_REQUEST, null, null);
      return;
    }

    // Same reporting as for null options. The native call is skipped and the method returns after
    // the single callback.
    if (memberStream == null) {
      Logger.error(TAG, "RoomExpress.subscribeToMemberStream() called with null memberStream");
      callback.onEvent(RequestStatus.BAD_REQUEST, null, null);
      return;
    } 

    // Reached only when callback, options and memberStream are all non-null.
    subscribeToMemberStreamNative(memberStream, options, callback);
  }

  private native void subscribeToMemberStreamNative(Stream memberStream, SubscribeToMemberStreamOptions options, PCastExpress.SubscribeCallback callback);

  /**
   * Method: RoomExpress.publishToRoom()
   * <p>
   * Publishes a stream to the room and reports status.
   *
   * @deprecated
   * Use {@link #publishToRoom(PublishToRoomOptions, PublishToRoomCallback)} instead.
   *
   * @param options  - See {@link PublishToRoomOptions}.
   * @param callback - See {@link PCastExpress.PublishCallback}.
   */
  @Deprecated
  public final void publishToRoom(PublishToRoomOptions options, PCastExpress.PublishCallback callback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "RoomExpress.publishToRoom() called with null callback");
      throw new IllegalArgumentException("RoomExpress.publishToRoom() called with null callback");
    }

    // Null options are reported through the callback with BAD_REQUEST and a null publisher,
    // synchronously, and the native call is skipped.
    if (options == null) {
      Logger.error(TAG, "RoomExpress.publishToRoom() called with null options");
      callback.onEvent(RequestStatus.BAD_REQUEST, null);
      return;
    }

    // The static type of callback selects the matching native overload. Changing its declared type
    // would route to a different native method.
    publishToRoomNative(options, callback);
  }

  /**
   * Method: RoomExpress.publishToRoom()
   * <p>
   * Publishes a stream to the room and reports status.
   * The callback receives the room service and an ExpressPublisher object.
   *
   * @param options  - See {@link PublishToRoomOptions}.
   * @param callback - See {@link PublishToRoomCallback}.
   */
  public final void publishToRoom(PublishToRoomOptions options, PublishToRoomCallback callback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "RoomExpress.publishToRoom() called with null callback");
      throw new IllegalArgumentException("RoomExpress.publishToRoom() called with null callback");
    }

    // BAD_REQUEST arrives here with a null room service and a null publisher.
    if (options == null) {
      Logger.error(TAG, "RoomExpress.publishToRoom() called with null options");
      callback.onEvent(RequestStatus.BAD_REQUEST, null, null);
      return;
    }

    publishToRoomNative(options, callback);
  }

  /**
   * Method: RoomExpress.publishToRoom()
   * <p>
   * Publishes a stream to the room and reports status.
   *
   * @deprecated
   * Use {@link #publishToRoom(PublishToRoomOptions, PublishToRoomWithPreviewCallback)} instead.
   *
   * @param options  - See {@link PublishToRoomOptions}.
   * @param callback - See {@link PCastExpress.PublishWithPreviewCallback}.
   */
  @Deprecated
  public final void publishToRoom(PublishToRoomOptions options, PCastExpress.PublishWithPreviewCallback callback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "RoomExpress.publishToRoom() called with null callback");
      throw new IllegalArgumentException("RoomExpress.publishToRoom() called with null callback");
    }

    if (options == null) {
      Logger.error(TAG, "RoomExpress.publishToRoom() called with null options");
      callback.onEvent(RequestStatus.BAD_REQUEST, null, null);
      return;
    }

    publishToRoomNative(options, callback);
  }

  /**
   * Method: RoomExpress.publishToRoom()
   * <p>
   * Publishes a stream to the room and reports status.
   * The callback receives the room service, an ExpressPublisher object and a preview renderer.
   *
   * @param options  - See {@link PublishToRoomOptions}.
   * @param callback - See {@link PublishToRoomWithPreviewCallback}.
   */
  public final void publishToRoom(PublishToRoomOptions options, PublishToRoomWithPreviewCallback callback) {
    throwIfDisposed();

    if (callback == null) {
      Logger.error(TAG, "RoomExpress.publishToRoom() called with null callback");
      throw new IllegalArgumentException("RoomExpress.publishToRoom() called with null callback");
    }

    // BAD_REQUEST arrives here with a null room service, publisher and renderer, so implementers
    // must handle nulls in all three.
    if (options == null) {
      Logger.error(TAG, "RoomExpress.publishToRoom() called with null options");
      callback.onEvent(RequestStatus.BAD_REQUEST, null, null, null);
      return;
    }

    publishToRoomNative(options, callback);
  }

  /**
   * One native overload per callback type. Each public publishToRoom must keep passing its
   * callback with its own declared type.
   */
  private native void publishToRoomNative(PublishToRoomOptions options, PCastExpress.PublishCallback callback);

  private native void publishToRoomNative(PublishToRoomOptions options, PublishToRoomCallback callback);

  private native void publishToRoomNative(PublishToRoomOptions options, PCastExpress.PublishWithPreviewCallback callback);

  private native void publishToRoomNative(PublishToRoomOptions options, PublishToRoomWithPreviewCallback callback);

  /**
   * Method: RoomExpress.getPCastExpress()
   * <p>
   * Returns this instance's associated PCastExpress
   */
  public final PCastExpress getPCastExpress() {
    // Returns whatever the native side hands back; this layer adds only the disposed check.
    throwIfDisposed();
    return getPCastExpressNative();
  }

  private native PCastExpress getPCastExpressNative();

  /**
   * The constructor is private, so no other Java class can construct one. nativeRef is the native
   * object reference handed to JavaObject.
   */
  private RoomExpress(long nativeRef) {
    super(nativeRef);
  }

  /**
   * Interface: JoinRoomCallback
   */
  public interface JoinRoomCallback {
    /**
     * Join room callback
     *
     * @param status event status
     * @param roomService room service
     */
    void onEvent(RequestStatus status, RoomService roomService);
  }

  /**
   * Interface: MembersChangedCallback
   */
  public interface MembersChangedCallback {
    /**
     * Called on changes in room's members.
     *
     * @param members array of members
     */
    void onEvent(Member[] members);
  }

  /**
   * Interface: PublishToRoomCallback
   */
  public interface PublishToRoomCallback {
    /**
     * Publish room callback
     *
     * @param status EStatus of event.
     * @param room room service of the room publishing the Stream.
     * @param publisher ExpressPublisher instance.
     */
    void onEvent(RequestStatus status, RoomService room, ExpressPublisher publisher);
  }

  /**
   * Interface: PublishToRoomWithPreviewCallback
   */
  public interface PublishToRoomWithPreviewCallback {
    /**
     * Publish room callback
     *
     * @param status EStatus of event.
     * @param room room service of the room publishing the Stream.
     * @param publisher ExpressPublisher instance.
     * @param renderer Stream Renderer.
     */
    void onEvent(RequestStatus status, RoomService room, ExpressPublisher publisher, Renderer renderer);
  }
}
