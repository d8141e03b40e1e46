/*
 * Drives four lobby modals inside a real MainActivity under Robolectric, each against the
 * MockWebServer routes that start installs before the activity is built. A test opens a modal as a
 * back-stack transaction and waits on the main looper until the modal's text views hold the
 * expected rows. It then closes the modal once with the close button and once with the background,
 * and checks the rows and the log lines caught by a planted Timber tree. The events list belongs
 * to one test instance, and tearDown removes the tree, stops the server and stops Koin.
 */
package se.raltelin.primetime.game

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.raltelin.primetime.MainActivity
import se.raltelin.primetime.R
import se.raltelin.primetime.backend
import se.raltelin.primetime.game.highscore.HighscoreFragment
import se.raltelin.primetime.game.inbox.InboxMsgFragment
import se.raltelin.primetime.game.lifeline.LifelineFragment
import se.raltelin.primetime.game.veckoToppen.VeckoToppenFragment
import se.raltelin.primetime.idleUntil
import se.raltelin.primetime.json
import se.raltelin.primetime.utils.Preferences
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class SwipeModalsTest {

    /**
     * Two users for the list endpoints: the all-time list reads highscore (120, 90) and the weekly
     * list reads highscoreInTimespan (30, 45).
     */
    private val users = json("""[{"id":1,"username":"anna","highscore":120,"highscoreInTimespan":30},
        {"id":2,"username":"bo","highscore":90,"highscoreInTimespan":45}]""")
    /**
     * Every Timber message logged while the tree is planted, in order; the page-view checks count
     * entries in it.
     */
    private val events = mutableListOf<String>()
    private val recorder = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            events += message
        }
    }
    /**
     * Null until start runs, so tearDown also works for a test that never reached it.
     */
    private var server: MockWebServer? = null

    @After
    fun tearDown() {
        // Uprooting first keeps later log lines out of this instance's list.
        Timber.uproot(recorder)
        server?.shutdown()
        // Stops the global Koin context so the next test's application can start its own.
        stopKoin()
    }

    private fun start(vararg routes: Pair<String, MockResponse>): MainActivity {
        server = backend(*routes)
        // Planted before the activity is built, so log lines from its start-up are caught too.
        Timber.plant(recorder)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Opens the modal over the container as the lobby does, and waits for its page's rows. */
    private fun MainActivity.open(modal: Fragment, rows: Int): List<String> {
        // Added to the back stack so that closing the modal pops it, and a back stack count of 0
        // marks the close.
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, modal).addToBackStack(null).commit()
        // rows + 2 because the modal's first two text views come before its rows; the text is read
        // again on every looper pass until the data has arrived.
        idleUntil { modal.view?.let { texts(it).size >= rows + 2 } == true }
        return texts(modal.requireView()).drop(2)
    }

    /**
     * Collects text depth-first in child order, so rows come out in the order they sit in the view
     * tree.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens the modal and closes it with its close button, then again with the background; the rows it showed. */
    private fun MainActivity.openAndClose(modal: () -> Fragment, rows: Int): List<String> =
        listOf(R.id.buttonClose, R.id.background).map { id ->
            val opened = modal()
            // A new fragment on each pass, since a closed fragment is removed and loses its view.
            val shown = open(opened, rows)
            opened.requireView().findViewById<View>(id).performClick()
            // An empty back stack shows the click popped the modal rather than only hiding it.
            idleUntil { supportFragmentManager.backStackEntryCount == 0 }
            assertNull(opened.view)
            shown
        }.first()

    @Test
    fun highscoreShowsTheTopListRecordsItsViewAndCloses() {
        val activity = start("GET /api/highscore" to users)

        // Each row is position, name and all-time score; openAndClose returns the rows from the
        // close-button pass.
        assertEquals(listOf("1. anna  120", "2. bo  90"), activity.openAndClose({ HighscoreFragment() }, 2))
        // Two page views because the modal was opened twice, but the unique event is logged only
        // once.
        assertEquals(2, events.count { it == "Page view: highscore_card" })
        assertEquals(1, events.count { it == "Unique event: view_highscore_card" })
    }

    @Test
    fun weeklyTopShowsTheWeeksScoresRecordsItsViewAndCloses() {
        val activity = start("GET /api/highscore/weekly" to users)

        // Rows show highscoreInTimespan, and anna's 30 stays above bo's 45, so the list keeps the
        // server's order and does not sort.
        assertEquals(listOf("1. anna  30", "2. bo  45"), activity.openAndClose({ VeckoToppenFragment() }, 2))
        assertEquals(
            listOf("Page view: weekly_chart_card", "Unique event: view_weekly_chart_card", "Page view: weekly_chart_card"),
            events.filter { it.contains("weekly") }
        )
    }

    @Test
    fun inboxShowsTheMessagesClosesAndAFailedLoadShowsNone() {
        // The first message joins header and description with a newline; the second has no
        // description and shows only its header.
        val activity = start("GET /api/inbox" to json("""[{"header":"New season","description":"Starts Monday","imageRatio":1.0},
            {"header":"Prize paid","imageRatio":1.0}]"""))

        assertEquals(listOf("New season\nStarts Monday", "Prize paid"), activity.openAndClose({ InboxMsgFragment() }, 2))

        // With the server shut down, the next inbox request fails to connect.
        server!!.shutdown()
        val failed = InboxMsgFragment()
        // rows 0, so open returns as soon as the modal's first two text views exist.
        activity.open(failed, 0)
        // Waits for the logged connection failure so the check below runs after the failed load
        // and not before it.
        idleUntil { events.any { it.contains("Failed to connect") || it.contains("ConnectException") } }
        // After the first text view only the inbox title is left, so a failed load adds no rows.
        assertEquals(listOf(activity.getString(R.string.inbox_title)), texts(failed.requireView()).drop(1))
    }

    @Test
    fun lifelinesShowTheStoredCountAndClose() {
        // No routes, so any request gets a 404; the lifeline count comes from Preferences instead.
        val activity = start()
        // Written before the modal opens, so its text is built from 3.
        Preferences(activity).userLifelines = 3

        assertEquals(listOf("You have 3 lifelines"), activity.openAndClose({ LifelineFragment() }, 1))
    }
}
