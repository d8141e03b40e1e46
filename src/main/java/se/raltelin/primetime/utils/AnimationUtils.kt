/*
 * Short scale, slide and shake effects that start at once and are not returned to the caller.
 * animateSpring uses the springs from createSpringAnimation; bounce and popOut drive the same
 * scale properties with ObjectAnimator. Functions taking a nullable view or context do nothing
 * when it is null.
 */
package se.raltelin.primetime.utils

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import se.raltelin.primetime.R

/**
 * Create a spring animator
 *
 * @param view the view
 * @param property to animate
 * @param start value
 * @return animator instance
 */
fun createSpringAnimation(
    view: View,
    property: DynamicAnimation.ViewProperty,
    start: Float
): SpringAnimation {
    return SpringAnimation(view, property).apply {
        setStartValue(start)
        spring = SpringForce().apply {
            // High stiffness with a damping ratio far below 1 makes the scale overshoot and
            // oscillate quickly before settling.
            stiffness = 6500f
            dampingRatio = 0.15f
        }
    }
}

/**
 * Simple spring animation, scale up/down
 */
fun animateSpring(view: View?) {
    view?.let {
        val animationX = createSpringAnimation(view, DynamicAnimation.SCALE_X, .92f)
        val animationY = createSpringAnimation(view, DynamicAnimation.SCALE_Y, .92f)
        animationX.animateToFinalPosition(1f)
        animationY.animateToFinalPosition(1f)
    }
}

/**
 * Simple bounce animation, scale up/down
 */
fun bounce(view: View?, start: Float = 0.76f, duration: Long = 600) {
    view?.let {
        val customInterpolator: TimeInterpolator = BounceInterpolator(.5, 20.0)
        // Scale is set first because ofFloat with one value animates from the property's current
        // value to 1f.
        view.scaleX = start
        val scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 1f)
        scaleUpX.interpolator = customInterpolator
        scaleUpX.duration = duration

        view.scaleY = start
        val scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 1f)
        scaleUpY.duration = duration
        scaleUpY.interpolator = customInterpolator
        scaleUpX.start()
        scaleUpY.start()
    }
}

/**
 * Simple slide in from bottom animation, over 1 sec
 */
fun animateSlideIn(context: Context?, view: View?) {
    if (context != null && view != null) {
        val slideInFromBottomAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        slideInFromBottomAnimation.duration = 1000

        view.startAnimation(slideInFromBottomAnimation)
    }
}

fun View.shake() {
    // The ten keyframes share 600 ms evenly and shrink from ±20 to ±5 pixels before ending at 0,
    // the resting offset.
    val translationX = ObjectAnimator.ofFloat(
        this,
        "translationX",
        -20f,
        20f,
        -20f,
        20f,
        -10f,
        10f,
        -5f,
        5f,
        0f
    )
    translationX.duration = 600

    translationX.start()

}

fun View.popOut() {
    // Each axis goes current, then 1.5 times, then back over 800 ms, so the view ends at its
    // starting scale.
    var objectAnimator =
        ObjectAnimator.ofFloat(this, "scaleX", scaleX, scaleX * 1.5f, scaleX)
    objectAnimator.duration = 800
    objectAnimator.start()

    objectAnimator = ObjectAnimator.ofFloat(this, "scaleY", scaleY, scaleY * 1.5f, scaleY)
    objectAnimator.duration = 800
    objectAnimator.start()
}
