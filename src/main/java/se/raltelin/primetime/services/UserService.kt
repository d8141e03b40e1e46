/*
 * Reads the stored device and the DNS settings from Preferences, and signs out by removing the
 * device before restarting MainActivity.
 */
package se.raltelin.primetime.services

import android.app.Activity
import se.raltelin.primetime.MainActivity
import se.raltelin.primetime.navigateToActivity
import se.raltelin.primetime.utils.Preferences

/**
 * The signed-in device, as stored in Preferences.
 */
class UserService(private val preferences: Preferences) {

    val useCustomDns: Boolean
        get() = preferences.useCustomDns()

    val customDnsProvider: String
        get() = preferences.getCustomDnsProvider()

    fun isAuthenticated(): Boolean = preferences.getDevice() != null

    fun signOut(activity: Activity) {
        // The device is removed first, so the restarted MainActivity finds the user signed out;
        // clearStack drops the screens behind it.
        preferences.removeDevice()
        activity.navigateToActivity(null, MainActivity::class.java, clearStack = true)
    }
}
