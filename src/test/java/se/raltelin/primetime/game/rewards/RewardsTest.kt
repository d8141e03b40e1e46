/*
 * Checks the rewards modal end to end. open starts a MockWebServer with the given routes, builds
 * MainActivity, adds a RewardsFragment on the back stack and waits until its progress bar turns
 * invisible; by then the pager holds one child card fragment per reward. reward and rewards build
 * the JSON bodies, card reads a page's fragment by index, and apiPaths drains the recorded
 * requests, so each test calls it at most once. The controller field is replaced when a test
 * rebuilds the activity, and tearDown stops the server and Koin after each test.
 */
package se.raltelin.primetime.game.rewards

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.Vibrator
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import org.robolectric.android.controller.ActivityController
import se.raltelin.primetime.MainActivity
import se.raltelin.primetime.R
import se.raltelin.primetime.backend
import se.raltelin.primetime.idleUntil
import se.raltelin.primetime.json
import se.raltelin.primetime.utils.updateTime

@RunWith(RobolectricTestRunner::class)
class RewardsTest {

    /**
     * Set by open; it stays null in the updateTime test, which starts no server.
     */
    private var server: MockWebServer? = null
    /**
     * Kept so a test can recreate or save the activity; reassigned when a new activity is built
     * from saved state.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun tearDown() {
        server?.shutdown()
        stopKoin()
    }

    /**
     * A null cardType writes a JSON null. fields starts with a comma and goes after the fixed
     * keys, so a repeated key such as state comes later, and the tests expect that later value to
     * be the one read.
     */
    private fun reward(id: Int, cardType: String?, fields: String = "") =
        """{"id":$id,"cardType":${cardType?.let { "\"$it\"" }},"state":"ACTIVE","answers1":0,"answers2":0,"answers3":0$fields}"""

    /**
     * Wraps the items in the rewards array the endpoint returns.
     */
    private fun rewards(vararg items: String) = json("""{"rewards":[${items.joinToString(",")}]}""")

    /** Opens the rewards modal over MainActivity, as the lobby does, and waits for its pages. */
    private fun open(vararg routes: Pair<String, MockResponse>): RewardsFragment {
        server = backend(*routes)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val modal = RewardsFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, modal).addToBackStack(null).commit()
        // The progress bar turning INVISIBLE is taken as the end of loading, whether the load
        // succeeded or failed.
        idleUntil { modal.view?.findViewById<View>(R.id.progressBar)?.visibility == View.INVISIBLE }
        return modal
    }

    /** The API requests the server took, in order (the terms screen's request left out). */
    private fun apiPaths() = List(server!!.requestCount) { server!!.takeRequest().path!! }.filter { it.startsWith("/api/") }

    private val RewardsFragment.pager get() = requireView().findViewById<ViewPager>(R.id.viewPager)
    /**
     * The tests treat the order of the child fragment list as page order.
     */
    private fun RewardsFragment.card(position: Int): Fragment = childFragmentManager.fragments[position]
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun Fragment.visibility(id: Int) = requireView().findViewById<View>(id).visibility

    @Test
    fun onePagePerRewardInOrderWithItsCardKind() {
        val modal = open("GET /api/rewards" to rewards(
            reward(1, "STREAK_CARD", ""","value":1,"comparisonValue":3"""),
            reward(2, "CHART_CARD"), reward(3, null), reward(4, "QUESTION_CARD")
        ))

        // Four rewards give four pages, including the one with a null cardType.
        assertEquals(4, modal.pager.adapter!!.count)
        // A null cardType gets the general card; each named type gets its own fragment class.
        assertEquals(
            listOf(RewardsStreakFragment::class, RewardsChartFragment::class, RewardsGeneralFragment::class, RewardsQuestionFragment::class),
            modal.childFragmentManager.fragments.map { it::class }
        )
    }

    @Test
    fun cardsComeBackWhenTheScreenIsRecreatedAndRestored() {
        val modal = open("GET /api/rewards" to rewards(
            reward(1, "CHART_CARD", ""","title":"First""""),
            reward(2, "STREAK_CARD", ""","title":"Second","value":1,"comparisonValue":3""")
        ))
        // Page 1 is selected before recreation; the helper below waits for the second card's view.
        modal.pager.currentItem = 1

        // Looked up again on every call, because recreation replaces the activity and its fragment
        // instances.
        fun shownModal() = controller.get().supportFragmentManager.fragments.filterIsInstance<RewardsFragment>().single()
        fun assertCardsShown() {
            // Both cards must be back, and the second must have a view, before its text can be
            // read.
            idleUntil { shownModal().childFragmentManager.fragments.size == 2 && shownModal().card(1).view != null }
            // A separate wait because the restored card may fill its header on a later looper pass
            // than the one that creates its view.
            idleUntil { shownModal().card(1).text(R.id.textViewHeader) == "Second" }
            assertEquals("First", shownModal().card(0).text(R.id.textViewHeader))
        }

        // First path: the same controller recreates the activity, carrying the fragment state
        // across.
        controller.recreate()
        assertCardsShown()

        val saved = Bundle()
        // Second path: the old activity is paused and stopped, and its state is written into the
        // bundle that a brand-new controller then restores from.
        controller.pause().stop().saveInstanceState(saved)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup(saved)
        assertCardsShown()
    }

    @Test
    fun swipeVibratesAndCloseOrBackgroundCloses() {
        val modal = open("GET /api/rewards" to rewards(reward(1, "CHART_CARD"), reward(2, "GENERAL_CARD")))
        // The shadow records the length of the last vibration.
        val vibrator = shadowOf(modal.requireContext().getSystemService(Vibrator::class.java))
        val activity = modal.requireActivity()

        modal.pager.currentItem = 1
        // Moving to another page vibrates for 10 ms.
        assertEquals(10L, vibrator.milliseconds)

        // The close button pops the back stack, after which the fragment has no view.
        modal.requireView().findViewById<View>(R.id.buttonClose).performClick()
        idleUntil { activity.supportFragmentManager.backStackEntryCount == 0 }
        assertNull(modal.view)

        // A fresh fragment because the closed one was removed; this one checks closing through the
        // background.
        val reopened = RewardsFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, reopened).addToBackStack(null).commit()
        idleUntil { reopened.view != null }
        reopened.requireView().findViewById<View>(R.id.background).performClick()
        idleUntil { activity.supportFragmentManager.backStackEntryCount == 0 }
    }

    @Test
    fun failedLoadShowsNoPages() {
        val modal = open("GET /api/rewards" to MockResponse().setResponseCode(500))

        // A 500 leaves the adapter with no pages.
        assertEquals(0, modal.pager.adapter!!.count)
    }

    @Test
    fun chartCardShowsComparisonButtonNotificationAndInactiveStateByTheRules() {
        // The full card sets every optional field. The bare one has only a value, a blank button
        // text and a reward amount without claimable, and its later state overrides ACTIVE with
        // INACTIVE.
        val modal = open("GET /api/rewards" to rewards(
            reward(1, "CHART_CARD", ""","title":"Correct answers","value":42,"comparisonValue":60,"buttonText":"Claim","buttonAction":"CLAIM","claimable":true,"claimableRewardAmount":5"""),
            reward(2, "CHART_CARD", ""","value":7,"buttonText":" ","claimableRewardAmount":5,"state":"INACTIVE"""")
        ))
        val full = modal.card(0)
        val bare = modal.card(1)

        assertEquals("Correct answers", full.text(R.id.textViewHeader))
        assertEquals("42", full.text(R.id.mainValue))
        // With a comparisonValue, the comparison text and the circular progress are shown.
        assertEquals(View.VISIBLE, full.visibility(R.id.comparisonValue))
        assertEquals(View.VISIBLE, full.visibility(R.id.circularProgressBar))
        // The notification is + followed by claimableRewardAmount on this claimable reward; the
        // bare card below has the same amount but no notification.
        assertEquals("+5", full.text(R.id.textViewNotification))
        assertEquals(View.VISIBLE, full.visibility(R.id.textViewNotification))
        assertTrue(full.requireView().findViewById<View>(R.id.button).isEnabled)
        assertEquals(View.GONE, full.visibility(R.id.inactiveBackground))

        // Without comparisonValue the comparison and the middle layout are hidden, and the
        // blank-text button is gone.
        assertEquals(View.GONE, bare.visibility(R.id.comparisonValue))
        assertEquals(View.GONE, bare.visibility(R.id.middleLayout))
        assertEquals(View.GONE, bare.visibility(R.id.button))
        assertEquals(View.GONE, bare.visibility(R.id.textViewNotification))
        // The INACTIVE state shows the inactive background and layout.
        assertEquals(View.VISIBLE, bare.visibility(R.id.inactiveBackground))
        assertEquals(View.VISIBLE, bare.visibility(R.id.inactiveLayout))
    }

    @Test
    fun questionAnsweredOnceShowsTheCountsAndTheCountdown() {
        // The listed reward carries the question and three alternatives and has no answer counts
        // yet.
        val question = reward(9, "QUESTION_CARD", ""","question":{"question":"Largest lake?","alternative1":"Vänern","alternative2":"Vättern","alternative3":"Mälaren"}""")
        // The answer endpoint returns the same reward with a next question date and the counts 12,
        // 3 and 1.
        val answered = reward(9, "QUESTION_CARD", ""","nextQuestionDate":"2099-01-01T00:00:00Z","answers1":12,"answers2":3,"answers3":1""")
        val modal = open("GET /api/rewards" to rewards(question), "POST /api/rewards/9/answer" to json(answered))
        val card = modal.card(0)
        assertEquals("Largest lake?", card.text(R.id.textViewQuestion))

        // Choosing alternative 1 sends answer=1 as a query parameter on the POST.
        card.requireView().findViewById<View>(R.id.alternative1).performClick()
        // The counts appear only once the answer response has been applied.
        idleUntil { card.text(R.id.textViewAnswers).isNotEmpty() }
        // A second choice after answering sends nothing, as the request list below shows.
        card.requireView().findViewById<View>(R.id.alternative2).performClick()

        assertEquals("Answers: 12 / 3 / 1", card.text(R.id.textViewAnswers))
        // Only the prefix is checked, because the time left depends on the clock.
        assertTrue(card.text(R.id.textViewTime).startsWith("Next question: ⏰ "))
        // Paths include the query; apiPaths leaves out the terms screen's request.
        assertEquals(listOf("/api/rewards", "/api/rewards/9/answer?answer=1"), apiPaths())
    }

    @Test
    fun failedAnswerEmitsNothingAndCanBeSentAgain() {
        val modal = open("GET /api/rewards" to rewards(reward(9, "QUESTION_CARD")), "POST /api/rewards/9/answer" to MockResponse().setResponseCode(500))
        val card = modal.card(0)

        card.requireView().findViewById<View>(R.id.alternative3).performClick()
        // Three requests: the terms screen, the rewards list and the failed answer.
        idleUntil { server!!.requestCount == 3 }
        // Extra looper passes give a late response handler time to run, so the empty checks below
        // do not pass just because nothing has run yet.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        // A failed answer leaves both the counts and the countdown empty.
        assertEquals("", card.text(R.id.textViewAnswers))
        assertEquals("", card.text(R.id.textViewTime))

        // The same alternative can be sent again, which makes the fourth request.
        card.requireView().findViewById<View>(R.id.alternative3).performClick()
        idleUntil { server!!.requestCount == 4 }
    }

    @Test
    fun streakCardTellsTheDaysAndRewardLeftInSingularAndPlural() {
        // Days left are comparisonValue minus value, and trophies are claimableRewardAmount: 5 − 4
        // gives 1 day and 1 trophy, 4 − 1 gives 3 days and 3 trophies.
        val modal = open("GET /api/rewards" to rewards(
            reward(1, "STREAK_CARD", ""","value":4,"comparisonValue":5,"claimableRewardAmount":1"""),
            reward(2, "STREAK_CARD", ""","value":1,"comparisonValue":4,"claimableRewardAmount":3""")
        ))
        val one = modal.card(0)
        val many = modal.card(1)

        // A count of one takes the singular wording, three takes the plural.
        assertEquals("Play one more day to win one trophy", one.text(R.id.textViewTitle))
        assertEquals("Play 3 more days to win 3 trophies", many.text(R.id.textViewTitle))

        val emoji = many.requireView().findViewById<TextView>(R.id.textViewEmoji).text as Spanned
        // value 1 of comparisonValue 4 gives eight characters, with a two-character span for the
        // value's share and a six-character span for the rest.
        assertEquals(8, emoji.length)
        val spans = emoji.getSpans(0, emoji.length, ForegroundColorSpan::class.java)
        assertEquals(listOf(0 to 2, 2 to 8), spans.map { emoji.getSpanStart(it) to emoji.getSpanEnd(it) })
        // The first part is black and the rest takes the other colour.
        assertEquals(listOf(Color.BLACK, 0x33000000), spans.map { it.foregroundColor })
    }

    @Test
    fun claimReloadsTheModalOnTheSamePage() {
        // The claim endpoint answers with an empty 200.
        val modal = open(
            "GET /api/rewards" to rewards(reward(1, "CHART_CARD"), reward(2, null, ""","buttonText":"Claim","claimable":true""")),
            "POST /api/rewards/2/claim" to MockResponse()
        )
        // Page 1 is made current so the test can check that the pager comes back to it after the
        // reload.
        modal.pager.currentItem = 1

        modal.card(1).requireView().findViewById<View>(R.id.button).performClick()
        // Four requests: the terms screen, the rewards list, the claim and the reloaded list.
        idleUntil { server!!.requestCount == 4 }
        // Two card fragments again marks the end of the reload.
        idleUntil { modal.childFragmentManager.fragments.size == 2 }

        assertEquals(listOf("/api/rewards", "/api/rewards/2/claim", "/api/rewards"), apiPaths())
        // After the reload the pager is on page 1, not back on the first page.
        assertEquals(1, modal.pager.currentItem)
    }

    @Test
    fun updateTimeCountsDownAndEndsAtTheTarget() {
        // Only built, not set up: the activity serves as the context for the TextView.
        val textView = TextView(Robolectric.buildActivity(MainActivity::class.java).get())
        // ISO-8601 with an X offset, formatted in UTC so the offset prints as Z.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX").apply { timeZone = TimeZone.getTimeZone("UTC") }
        var ended = 0
        val fragment = Fragment()

        // Rounded down to a whole second, so the real clock is already slightly past this when
        // updateTime reads it.
        val second = System.currentTimeMillis() / 1000 * 1000
        // 90 062 000 ms is 1 day, 1 hour, 1 minute and 2 seconds; with the clock a fraction past
        // the rounded second, just under that is left, and the text shows 1d1h1m1s.
        val target = format.format(Date(second + 90_062_000))
        fragment.updateTime(textView, target, "Next") { ended++ }
        assertEquals("Next: ⏰ 1d1h1m1s", textView.text.toString())
        assertEquals(0, ended)

        // 6 s ahead shows 5s by the same rounding; an empty prefix leaves only the clock and the
        // time.
        fragment.updateTime(textView, format.format(Date(second + 6_000)), "") { ended++ }
        assertEquals("⏰ 5s", textView.text.toString())

        fragment.updateTime(textView, "2000-01-01T00:00:00Z", "") { ended++ }
        fragment.updateTime(textView, null, "Next") { ended++ }
        // Over the four calls the end callback has run twice; the first future target did not call
        // it.
        assertEquals(2, ended)
        // Ending the countdown does not clear the text view.
        assertFalse(textView.text.isEmpty())
    }
}
