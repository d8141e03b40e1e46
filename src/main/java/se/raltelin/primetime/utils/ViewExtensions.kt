package se.raltelin.primetime.utils

import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Draws the theme's ripple over the view when it is touched.
 */
fun View.setRippleEffect() {
    val value = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    foreground = ContextCompat.getDrawable(context, value.resourceId)
}
