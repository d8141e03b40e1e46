package se.raltelin.primetime.utils

import android.content.Context

/**
 * The string resource with each named placeholder, written {name}, replaced by its value.
 */
fun Context.getStringP(resId: Int, vararg values: Pair<String, String>): String =
    values.fold(getString(resId)) { text, (name, value) -> text.replace("{$name}", value) }
