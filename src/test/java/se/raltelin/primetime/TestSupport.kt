package se.raltelin.primetime

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the condition holds, while other threads do their work.
 */
fun idleUntil(timeoutMillis: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * A local server on the port of the app's server setting, answering "METHOD /path" routes (the
 * query left out) and 404 to anything else.
 */
fun backend(vararg routes: Pair<String, MockResponse>): MockWebServer {
    val port = RuntimeEnvironment.getApplication()
        .getString(R.string.api_url).toHttpUrl().port
    return MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val key = "${request.method} ${request.requestUrl?.encodedPath}"
                return routes.firstOrNull { it.first == key }?.second ?: MockResponse().setResponseCode(404)
            }
        }
        start(port)
    }
}

fun json(body: String): MockResponse = MockResponse().setHeader("Content-Type", "application/json").setBody(body)
