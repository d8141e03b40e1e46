package se.raltelin.primetime.services

import android.content.Context
import timber.log.Timber

/**
 * Stand-in for the analytics service: events are recorded through Timber, and a unique event at
 * most once.
 */
class LogService {

    private val uniqueEvents = mutableSetOf<String>()

    fun trackPageViewEvent(context: Context?, name: String) {
        Timber.i("Page view: $name")
    }

    fun trackUniqueEvent(context: Context?, name: String) {
        if (uniqueEvents.add(name)) {
            Timber.i("Unique event: $name")
        }
    }
}
