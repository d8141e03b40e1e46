/*
 * Writes and reads Preferences on the Robolectric application and checks the rules for absent
 * values. An id of 0, a phone number of 0 and an empty token all read back as null. Removing the
 * device resets the custom DNS settings but keeps the lifeline count.
 */
package se.raltelin.primetime.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.raltelin.primetime.models.DeviceModel

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    private val preferences = Preferences(RuntimeEnvironment.getApplication())

    @org.junit.After
    fun tearDown() = stopKoin()

    @Test
    fun deviceIsStoredOnlyWithIdAndTokenAndRemovedWithItsSettings() {
        // An id of 0 counts as no device, so nothing is read back.
        preferences.setDevice(DeviceModel(0, "token", null))
        assertNull(preferences.getDevice())

        preferences.setDevice(DeviceModel(42, "token", null))
        preferences.setUseCustomDns(true)
        preferences.setCustomDnsProvider("cloudflare")
        preferences.userLifelines = 3
        assertEquals(DeviceModel(42, "token", null), preferences.getDevice())

        // Removing the device also turns custom DNS off and resets the provider to google, while
        // the lifeline count stays 3.
        preferences.removeDevice()
        assertNull(preferences.getDevice())
        assertFalse(preferences.useCustomDns())
        assertEquals("google", preferences.getCustomDnsProvider())
        assertEquals(3, preferences.userLifelines)
    }

    @Test
    fun emptyValuesReadBackAsAbsent() {
        // A phone number of 0 and an empty token read back as null.
        preferences.setPhoneNumber(0)
        preferences.setNotificationToken("")
        assertNull(preferences.getPhoneNumber())
        assertNull(preferences.notificationToken)
        // An inbox date that was never set reads as 1970-01-01.
        assertEquals("1970-01-01", preferences.inboxDate)

        preferences.setPhoneNumber(46701234567)
        // Gifts are tracked by name; only winter is marked as used.
        preferences.setUsedGift("winter")
        assertEquals(46701234567, preferences.getPhoneNumber())
        assertEquals(true, preferences.hasUsedGift("winter"))
        assertFalse(preferences.hasUsedGift("summer"))
    }
}
