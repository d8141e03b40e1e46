/*
 * Runs the animation helpers on a 100 by 100 view attached to MainActivity's content. The test
 * advances the main looper three seconds at a time and checks that each animation ends with the
 * view at full scale and no horizontal offset.
 */
package se.raltelin.primetime.utils

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.raltelin.primetime.MainActivity

@RunWith(RobolectricTestRunner::class)
class AnimationUtilsTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Attached to the activity's content so the view is in a window and its animations run.
     */
    private val view = View(activity).also {
        activity.findViewById<FrameLayout>(android.R.id.content).addView(it, 100, 100)
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Three seconds of looper time, taken to be longer than any of these animations.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    private fun assertAtRest() {
        assertEquals(1f, view.scaleX, 0.001f)
        assertEquals(1f, view.scaleY, 0.001f)
        assertEquals(0f, view.translationX, 0.001f)
    }

    @Test
    fun scaleAnimationsEndAtFullSize() {
        bounce(view)
        // bounce sets the shrunken scale at once, before the looper runs.
        assertEquals(0.76f, view.scaleX, 0.001f)
        settle()
        assertAtRest()

        animateSpring(view)
        settle()
        assertAtRest()

        view.popOut()
        settle()
        assertAtRest()
    }

    @Test
    fun shakeAndSlideInEndInPlace() {
        view.shake()
        settle()
        assertAtRest()

        animateSlideIn(activity, view)
        val animation = view.animation
        // Slide-in uses a view Animation, read from view.animation, lasting 1000 ms.
        assertEquals(1000, animation.duration)
        settle()
        assertTrue(animation.hasEnded())
        assertEquals(0f, view.translationY, 0.001f)
    }
}
