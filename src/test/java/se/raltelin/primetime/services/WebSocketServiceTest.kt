/*
 * Runs the WebSocketService from the Koin container against a MockWebServer that upgrades requests
 * to WebSockets. Each test enqueues responses in the order the service will connect, sets the
 * service's callbacks, calls start with a device and URL, and waits on a latch. The callbacks fire
 * on OkHttp's threads, so thread-safe lists collect what they report. tearDown stops the service
 * before it shuts the server down.
 */
package se.raltelin.primetime.services

import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import se.raltelin.primetime.models.DeviceModel
import se.raltelin.primetime.models.MessageModel
import se.raltelin.primetime.models.MessageType
import se.raltelin.primetime.utils.Preferences
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class WebSocketServiceTest {

    private val server = MockWebServer()
    /**
     * Taken from the global Koin context, so that context must already exist when the test
     * instance is created.
     */
    private val service: WebSocketService = GlobalContext.get().get()
    private val device = DeviceModel(7, "secret", null)
    /**
     * A getter, so the port is read at each start call.
     */
    private val url get() = "ws://localhost:${server.port}/socket"

    @After
    fun tearDown() {
        service.stop()
        server.shutdown()
        stopKoin()
    }

    /** A socket that sends the given messages once open, and answers a close with a close. */
    private fun socket(vararg messages: String) = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        // Sends every given message as soon as the socket opens.
        override fun onOpen(webSocket: WebSocket, response: Response) {
            messages.forEach { webSocket.send(it) }
        }

        // Answers the client's close with the normal closure code 1000, which completes the close
        // handshake.
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }
    })

    @Test
    fun messagesArriveDecodedWithTheDevicesCredentials() {
        server.enqueue(socket(
            """{"messageType":"1330","challengeOpponentAnswer":{"answer":2,"user":{"userName":"bo"}}}""",
            """{"messageType":"4242"}"""
        ))
        // Copy-on-write lists because callbacks append from OkHttp's threads while the test thread
        // reads.
        val received = CopyOnWriteArrayList<MessageModel>()
        val states = CopyOnWriteArrayList<Boolean>()
        // Counted down once per received message, so the await covers both.
        val done = CountDownLatch(2)
        service.onStateChanged = { states += it }
        service.onMessageReceived = { received += it; done.countDown() }

        service.start(device, url)

        assertTrue(done.await(5, TimeUnit.SECONDS))
        // The upgrade request carries the device id and token as BASIC id:token.
        assertEquals("BASIC 7:secret", server.takeRequest().getHeader("Authorization"))
        assertEquals(MessageType.CHALLENGE_OPPONENT_ANSWER, received[0].messageType)
        assertEquals(MessageModel.ChallengeOpponentAnswer(2, MessageModel.Opponent("bo")), received[0].challengeOpponentAnswer)
        // An unrecognised type decodes to NOT_SET instead of failing the message.
        assertEquals(MessageType.NOT_SET, received[1].messageType)
        // One connection opened and no disconnect reported.
        assertEquals(listOf(true), states)
        // The enum serialises back to the same string it was read from.
        assertEquals("\"1330\"", Gson().toJson(MessageType.CHALLENGE_OPPONENT_ANSWER))
    }

    @Test
    fun droppedConnectionReconnectsAndStopDoesNot() {
        // The first connection drops at once; the second upgrades and sends one message.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        server.enqueue(socket("""{"messageType":"700"}"""))
        val reconnected = CountDownLatch(1)
        val states = CopyOnWriteArrayList<Boolean>()
        service.onStateChanged = { states += it }
        service.onMessageReceived = { reconnected.countDown() }

        service.start(device, url)

        assertTrue(reconnected.await(5, TimeUnit.SECONDS))
        // false for the dropped attempt, then true when the retry connects.
        assertEquals(listOf(false, true), states)
        service.stop()
        // Gives a stray reconnect time to happen; a count still at two shows none did.
        Thread.sleep(1500)
        assertEquals(2, server.requestCount)
        assertFalse(service.isRunning)
    }

    @Test
    fun unauthorizedIsReportedWithoutReconnecting() {
        // The upgrade request is refused with 401.
        server.enqueue(MockResponse().setResponseCode(401))
        val unauthenticated = CountDownLatch(1)
        service.onUnauthenticated = { unauthenticated.countDown() }

        service.start(device, url)

        assertTrue(unauthenticated.await(5, TimeUnit.SECONDS))
        Thread.sleep(1500)
        // Only the first request: no retry follows an unauthorized answer.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun customDnsPreferenceResolvesThroughCustomDns() {
        val preferences: Preferences = GlobalContext.get().get()
        // With custom DNS on, the lookup goes through the custom resolver, which logs each
        // hostname.
        preferences.setUseCustomDns(true)
        preferences.setCustomDnsProvider("this machine")
        val lookups = CopyOnWriteArrayList<String>()
        // Planted before start so the resolver's log line is caught.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message.startsWith("Using custom dns")) lookups += message
            }
        })
        server.enqueue(socket("""{"messageType":"100"}"""))
        val received = CountDownLatch(1)
        service.onMessageReceived = { received.countDown() }

        service.start(device, url)

        assertTrue(received.await(5, TimeUnit.SECONDS))
        // Exactly one lookup, for the localhost host in the URL.
        assertEquals(listOf("Using custom dns to lookup hostname=localhost"), lookups)
        // Removes all trees so this one does not collect lines from later tests.
        Timber.uprootAll()
    }
}
