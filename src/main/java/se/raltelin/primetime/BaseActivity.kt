/*
 * Builds an Intent for a target activity, copies the String, Int and Long entries of an optional
 * map into its extras, optionally clears the task stack, and starts it with one of
 * BaseActivity.NavigationTransition's transitions.
 */
package se.raltelin.primetime

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import timber.log.Timber

fun Activity.navigateToActivity(
    parameters: Map<String, *>?,
    cls: Class<*>,
    transition: BaseActivity.NavigationTransition = BaseActivity.NavigationTransition.Fade,
    clearStack: Boolean = false
) {

    Timber.i("Navigate to: ${cls.name}")

    val intent = Intent(this, cls)
    parameters?.keys?.forEach {
        // Null values and values of any other type are skipped without error.
        when (val value = parameters[it]) {
            is String -> intent.putExtra(it, value)
            is Int -> intent.putExtra(it, value)
            is Long -> intent.putExtra(it, value)
        }
    }
    if (clearStack) {
        // Assigning flags replaces any flags set earlier; NEW_TASK with CLEAR_TASK makes the
        // target the root of a fresh task.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    when (transition) {

        BaseActivity.NavigationTransition.Fade ->
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle())

        BaseActivity.NavigationTransition.Default ->
            startActivity(intent)

        else -> {
            // Only None reaches this branch, and the flag suppresses the window animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            startActivity(intent)
        }
    }
}

/**
 * Base of the app's activities; navigateToActivity takes one of its transitions.
 */
open class BaseActivity : AppCompatActivity() {

    enum class NavigationTransition {
        Fade,
        Default,
        None
    }
}
