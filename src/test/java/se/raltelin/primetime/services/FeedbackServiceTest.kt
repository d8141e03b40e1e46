/*
 * Checks that FeedbackService plays the correct-answer sound and vibrates. The test reads the
 * private soundPool field by reflection to reach Robolectric's ShadowSoundPool, which records the
 * resource ids played, and it reads vibration lengths from the vibrator's shadow.
 */
package se.raltelin.primetime.services

import android.os.Vibrator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSoundPool
import se.raltelin.primetime.R

@RunWith(RobolectricTestRunner::class)
class FeedbackServiceTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun loadedSoundsPlayAndFeedbackVibrates() {
        // The application loads the sounds at its start.
        FeedbackService.answerCorrect(context)

        // soundPool is a private field of the object, so reflection is needed to reach the pool it
        // plays through.
        val soundPool = FeedbackService.javaClass.getDeclaredField("soundPool")
            .apply { isAccessible = true }.get(FeedbackService) as android.media.SoundPool
        val shadow = shadowOf(soundPool) as ShadowSoundPool
        assertTrue(shadow.wasResourcePlayed(R.raw.sound_result_correct))
        assertFalse(shadow.wasResourcePlayed(R.raw.sound_result_wrong))

        val vibrator = shadowOf(context.getSystemService(Vibrator::class.java))
        // answerCorrect vibrates for 100 ms, and cardSwiped then vibrates for the length it is
        // given.
        assertEquals(100L, vibrator.milliseconds)

        FeedbackService.cardSwiped(context, 10)
        assertEquals(10L, vibrator.milliseconds)
    }
}
