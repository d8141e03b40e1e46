package se.raltelin.primetime.utils

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.exp

/**
 * A damped bounce: oscillates at the given frequency around the end value, with a swing that
 * decays by the amplitude's time constant, and rests on the end value at the end.
 */
class BounceInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {

    override fun getInterpolation(time: Float): Float =
        (1 - (1 - time) * exp(-time / amplitude) * cos(frequency * time)).toFloat()
}
