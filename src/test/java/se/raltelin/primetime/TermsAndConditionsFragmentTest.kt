/*
 * Runs the terms screen against a mock backend under Robolectric. It checks what signed-out and
 * signed-in users see, that accept and decline send the decision, and how deletion and failures
 * behave. Each start replaces the mock server with one serving the given routes, then waits for
 * the spinner to hide before returning the activity. Koin and the server are torn down after each
 * test so that the next test starts afresh.
 */
package se.raltelin.primetime

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import se.raltelin.primetime.models.DeviceModel
import se.raltelin.primetime.utils.Preferences

@RunWith(RobolectricTestRunner::class)
class TermsAndConditionsFragmentTest {

    /**
     * The route for the terms text; its HTML is shown as text, so <b>Play fair</b> reads as Play
     * fair.
     */
    private val terms = "GET /status/terms/YOUR_TERMS_APP_ID/en" to json("""{"termsAndConditions":"<b>Play fair</b>"}""")
    private var server: MockWebServer? = null

    @After
    fun tearDown() {
        server?.shutdown()
        stopKoin()
    }

    /**
     * Stores device 7 in Preferences, which is what isAuthenticated checks for and what the
     * Authorization header is built from.
     */
    private fun signIn() =
        Preferences(RuntimeEnvironment.getApplication()).setDevice(DeviceModel(7, "secret", null))

    private fun start(vararg routes: Pair<String, MockResponse>): MainActivity {
        // A test may start several activities, each with its own routes, so the previous server is
        // shut down first.
        server?.shutdown()
        server = backend(*routes)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.findViewById<View>(R.id.progressBar2).visibility == View.GONE }
        return activity
    }

    private fun MainActivity.text(id: Int) = findViewById<android.widget.TextView>(id).text.toString()
    private fun MainActivity.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun signedOutUserSeesTermsWithoutDecisionButtons() {
        val activity = start(terms)

        assertEquals("Play fair", activity.text(R.id.termsTextView))
        assertEquals(View.GONE, activity.visibility(R.id.buttonLayout))
        assertEquals(View.GONE, activity.visibility(R.id.deleteAccountButton))
        // When signed out, only the terms text is fetched; no status request is made.
        assertEquals(1, server!!.requestCount)

        activity.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun statusDecidesWhetherTheButtonsShow() {
        signIn()
        val accepted = start(terms, "GET /api/terms" to json("""{"isAccepted":true}"""))
        assertEquals(View.GONE, accepted.visibility(R.id.buttonLayout))
        assertEquals(View.VISIBLE, accepted.visibility(R.id.deleteAccountButton))
        // The first request is the terms text. The second, the status request, carries the stored
        // device's id and string value in a BASIC Authorization header.
        server!!.takeRequest()
        assertEquals("BASIC 7:secret", server!!.takeRequest().getHeader("Authorization"))

        val open = start(terms, "GET /api/terms" to json("""{"isAccepted":false}"""))
        assertEquals(View.VISIBLE, open.visibility(R.id.buttonLayout))
        assertEquals(View.VISIBLE, open.visibility(R.id.declineButton))
    }

    @Test
    fun acceptAndDeclineSendTheDecisionAndClose() {
        signIn()
        // Accept must send accept=true and decline accept=false, each on a fresh activity and
        // server.
        for ((button, accept) in listOf(R.id.acceptButton to "true", R.id.declineButton to "false")) {
            val activity = start(terms, "GET /api/terms" to json("""{"isAccepted":false}"""), "POST /api/terms" to MockResponse())
            activity.findViewById<View>(button).performClick()
            idleUntil { activity.isFinishing }
            // Skips the terms and status requests to reach the POST.
            server!!.takeRequest()
            server!!.takeRequest()
            assertEquals(accept, server!!.takeRequest().requestUrl!!.queryParameter("accept"))
        }
    }

    @Test
    fun failedDecisionLeavesTheScreenOpen() {
        signIn()
        // The server drops the connection after reading the POST, so the decision fails with an
        // I/O error.
        val activity = start(terms, "GET /api/terms" to json("""{"isAccepted":false}"""),
            "POST /api/terms" to MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))
        activity.findViewById<View>(R.id.acceptButton).performClick()

        // After the failure the spinner hides, but the screen and its buttons stay.
        idleUntil { activity.visibility(R.id.progressBar2) == View.GONE }
        assertFalse(activity.isFinishing)
        assertEquals(View.VISIBLE, activity.visibility(R.id.buttonLayout))
    }

    @Test
    fun leavingTheDialogBeforeTheRepliesArriveIsSafe() {
        signIn()
        // Replies take 300 ms, so both the decision and a failing delete are still in flight when
        // the dialog closes.
        val slow = 300L
        val activity = start(terms, "GET /api/terms" to json("""{"isAccepted":false}"""),
            "POST /api/terms" to MockResponse().setHeadersDelay(slow, TimeUnit.MILLISECONDS),
            "DELETE /api/user" to MockResponse().setResponseCode(500).setHeadersDelay(slow, TimeUnit.MILLISECONDS))
        val dialog = TermsAndConditionsFragment.newInstance(true, true, true)
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, dialog).addToBackStack(null).commit()
        idleUntil { dialog.view?.findViewById<View>(R.id.progressBar2)?.visibility == View.GONE }
        val errors = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions thrown on any thread in the meantime are collected here instead of ending the
        // run; the old handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        try {
            dialog.requireView().findViewById<View>(R.id.acceptButton).performClick()
            confirmDelete(dialog.requireView())
            dialog.requireView().findViewById<View>(R.id.closeButton).performClick()
            idleUntil { !dialog.isAdded }
            // Idles the main looper for about 1.2 s (60 times 20 ms), well past the 300 ms
            // replies.
            repeat(60) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }

        // The late replies must cause no exception and no toast, and the failed delete leaves
        // device 7 stored.
        assertEquals(listOf<Throwable>(), errors)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(7L, Preferences(activity).getDevice()!!.id)
    }

    /**
     * The confirmation's negative button is the one that goes on with the delete, as the following
     * tests show through the outcome of the DELETE request.
     */
    private fun confirmDelete(view: View) {
        view.findViewById<View>(R.id.deleteAccountButton).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
    }

    @Test
    fun confirmedDeleteSignsOutToMainActivity() {
        signIn()
        val activity = start(terms, "GET /api/terms" to json("""{"isAccepted":true}"""), "DELETE /api/user" to MockResponse())
        confirmDelete(activity.window.decorView)

        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // A confirmed delete restarts MainActivity as a new task over a cleared stack, and removes
        // the device.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertNull(Preferences(activity).getDevice())
    }

    @Test
    fun failedDeleteToastsAndKeepsTheDevice() {
        signIn()
        val activity = start(terms, "GET /api/terms" to json("""{"isAccepted":true}"""), "DELETE /api/user" to MockResponse().setResponseCode(500))
        confirmDelete(activity.window.decorView)

        // A 500 reply to DELETE gives the delete_account_error toast and keeps the device.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.delete_account_error), ShadowToast.getTextOfLatestToast())
        assertEquals(7L, Preferences(activity).getDevice()!!.id)
    }

    @Test
    fun failedTermsRequestShowsRetryText() {
        // Dropping the connection at once on the terms route makes the text a failure message
        // instead.
        val activity = start(terms.first to MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))

        assertTrue(activity.text(R.id.termsTextView).startsWith("Failed to fetch terms and conditions."))
    }
}
