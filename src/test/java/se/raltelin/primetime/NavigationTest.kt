/*
 * Checks navigateToActivity under Robolectric: which parameters become intent extras, and which
 * flags each transition and clearStack set, by reading the intent the activity started.
 */
package se.raltelin.primetime

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    /**
     * Stops Koin's global context after each test, so the next test's startup does not find it
     * already running.
     */
    @After
    fun tearDown() = stopKoin()

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Passes one parameter of each kind (a String, an Int, a Long, a Double and a null), so the
     * tests can see which of them survive.
     */
    private fun navigate(transition: BaseActivity.NavigationTransition, clearStack: Boolean = false): Intent {
        activity.navigateToActivity(
            mapOf("name" to "quiz", "round" to 3, "id" to 7L, "ratio" to 0.5, "none" to null),
            MainActivity::class.java, transition, clearStack
        )
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun stringIntAndLongParametersBecomeExtras() {
        val intent = navigate(BaseActivity.NavigationTransition.Fade)

        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("quiz", intent.getStringExtra("name"))
        assertEquals(3, intent.getIntExtra("round", 0))
        assertEquals(7L, intent.getLongExtra("id", 0))
        // Only these three keys arrive: the Double and the null are left out.
        assertEquals(setOf("name", "round", "id"), intent.extras!!.keySet())
    }

    @Test
    fun transitionAndClearStackSetTheFlags() {
        assertEquals(0, navigate(BaseActivity.NavigationTransition.Default).flags)
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, navigate(BaseActivity.NavigationTransition.None).flags)

        val cleared = navigate(BaseActivity.NavigationTransition.Default, clearStack = true)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, cleared.flags)
        // Clearing the stack is done by the flags alone; the starting activity is not finished.
        assertFalse(activity.isFinishing)
    }
}
