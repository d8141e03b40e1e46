package se.raltelin.primetime.utils

import android.content.Context
import android.content.SharedPreferences

import se.raltelin.primetime.models.DeviceModel

/**
 * Shared Preferences manager
 *
 * @param context Context for app
 */
class Preferences(context: Context) {

    /**
     * Changing this file name or any key below orphans values already stored on devices.
     */
    private val fileName = "se.primetimegroup.primetime"

    /**
     * Shared preferences instance
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    /**
     * Key for shared preferences, DeviceId.
     */
    private val keyDeviceId = "DeviceId"

    /**
     * Key for shared preferences, AccessToken.
     */
    private val keyAccessToken = "AccessToken"

    /**
     * Key for shared preferences, HasShownIntroVideo.
     */
    private val keyHasShownIntroVideo = "HasShownIntroVideo"

    /**
     * Key for shared preferences, PhoneNumber.
     */
    private val keyPhoneNumber = "PhoneNumber"

    /**
     * Key for shared preferences, HasAskedForNotifications.
     */
    private val keyHasAskedForNotifications = "HasAskedForNotifications"

    /**
     * Key for shared preferences, NotificationToken.
     */
    private val keyNotificationToken = "NotificationToken"

    /**
     * Key for shared preferences, ClosedChat.
     */
    private val keyClosedChat = "ClosedChat"

    /**
     * Key for shared preferences, CountryConfig.
     */
    private val keyCountryConfig = "CountryConfig"

    /**
     * Key for shared preferences, HasAskedForReview.
     */
    private val keyHasAskedForReview = "HasAskedForReview"

    /**
     * Key for shared preferences, LatestInboxMsgDate.
     */
    private val keyLatestInboxMsgDate = "LatestInboxMsgDate"

    /**
     * Key for shared preferences, UserLifelines.
     */
    private val keyUserLifelines = "UserLifelines"

    /**
     * Key for shared preferences, UsedLifelines.
     */
    private val keyUsedLifelines = "UsedLifelines"

    /**
     * Key for shared preferences, LastGamePlayedIdentifier.
     */
    private val keyLastGamePlayedIdentifier = "LastGamePlayedIdentifier"

    /**
     * Key for shared preferences, RetentionRewardDate.
     */
    private val keyRetentionDate = "RetentionRewardDate"

    /**
     * Key for shared preferences, UseCustomDns.
     */
    private val keyCustomDns = "UseCustomDns"

    /**
     * Key for shared preferences, CustomDnsProvider.
     */
    private val keyCustomDnsProvider = "CustomDnsProvider"

    /**
     * Variable for if the user has asked for permission for notifications.
     */
    val hasAskedForNotifications: Boolean
        get() = this.sharedPreferences.getBoolean(keyHasAskedForNotifications, false)

    /**
     * Set the notification asking.
     *
     * @param value The boolean value to store in shared preferences.
     */
    fun setHasAskedForNotifications(value: Boolean = true) {
        // apply() updates memory at once and writes to disk in the background.
        return this.sharedPreferences.edit()
            .putBoolean(keyHasAskedForNotifications, value).apply()
    }

    /**
     * Variable for reading the notification token.
     */
    val notificationToken: String?
        get() {
            // An empty stored token is treated the same as no token.
            val result = this.sharedPreferences.getString(keyNotificationToken, "")

            return if (result == "") null else result
        }

    /**
     * Set the notification token.
     *
     * @param token The string value to store.
     */
    fun setNotificationToken(token: String) {
        this.sharedPreferences.edit().putString(keyNotificationToken, token).apply()
    }

    /**
     * Variable for if the user has asked for review.
     */
    var hasAskedForReview
        get() = this.sharedPreferences.getBoolean(keyHasAskedForReview, false)

        /**
         * Set the review asking.
         *
         * @param value The boolean value to store in shared preferences.
         */
        set(value) {
            return this.sharedPreferences.edit()
                .putBoolean(keyHasAskedForReview, value).apply()
        }

    /**
     * Variable for if the user has seen the intro video.
     */
    var hasShownIntroVideo
        get() = this.sharedPreferences.getBoolean(keyHasShownIntroVideo, false)

        /**
         * Set the intro video onboarding.
         *
         * @param value The boolean value to store in shared preferences.
         */
        set(value) {
            return this.sharedPreferences.edit()
                .putBoolean(keyHasShownIntroVideo, value).apply()
        }

    /**
     * Variable for if the user has closed the chat introduction banner.
     */
    var closedChat
        get() = this.sharedPreferences.getBoolean(keyClosedChat, false)

        /**
         * Set the chat introduction banner state.
         *
         * @param value The boolean value to store in shared preferences.
         */
        set(value) {
            return this.sharedPreferences.edit()
                .putBoolean(keyClosedChat, value).apply()
        }

    /**
     * Set the phone number.
     *
     * @param phoneNumber The phone number to store as a long in shared preferences.
     */
    fun setPhoneNumber(phoneNumber: Long) {
        return this.sharedPreferences.edit()
            .putLong(keyPhoneNumber, phoneNumber).apply()
    }

    /**
     * Read the phone number.
     */
    fun getPhoneNumber(): Long? {
        // Zero marks "no number", so storing 0 reads back as null.
        val result = this.sharedPreferences.getLong(keyPhoneNumber, 0)

        return if (result == 0L) null else result
    }

    /**
     * Set the device access token.
     *
     * @param device The device model defined.
     */
    fun setDevice(device: DeviceModel) {
        // Two separate edits. getDevice only returns a device when the id is non-zero and the
        // token is present.
        this.sharedPreferences.edit().putLong(keyDeviceId, device.id).apply()
        this.sharedPreferences.edit().putString(keyAccessToken, device.accessToken).apply()
    }

    /**
     * Read the device model from shared preferences
     */
    fun getDevice(): DeviceModel? {
        val deviceId = this.sharedPreferences.getLong(keyDeviceId, 0)
        val accessToken = this.sharedPreferences.getString(keyAccessToken, null)

        return if (deviceId != 0L && accessToken != null) {
            // The third argument is always null; only the id and token are persisted.
            DeviceModel(deviceId, accessToken, null)
        } else {
            null
        }
    }

    /**
     * Set whether to use custom DNS or not
     *
     * @param use Whether to use custom dns or not
     */
    fun setUseCustomDns(use: Boolean) {
        this.sharedPreferences.edit().putBoolean(keyCustomDns, use).apply()
    }

    /**
     * Read wether to use custom DNS or not
     */
    fun useCustomDns(): Boolean {
        return this.sharedPreferences.getBoolean(keyCustomDns, false)
    }

    /**
     * Set the custom DNS provider to use
     *
     * @param provider Blank (both servers), google or cloudflare
     */
    fun setCustomDnsProvider(provider: String) {
        this.sharedPreferences.edit().putString(keyCustomDnsProvider, provider).apply()
    }

    /**
     * Read the custom DNS provider to use
     */
    fun getCustomDnsProvider(): String {
        // Defaults to "google", matching CustomDns's default. A blank value means both providers.
        return this.sharedPreferences.getString(keyCustomDnsProvider, "google") ?: "google"
    }

    /**
     * Remove the device from SharedPreferences.
     */
    fun removeDevice() {
        // Clears identity, country and DNS settings in one edit. Intro, review, chat, gift,
        // lifeline, inbox and retention values survive.
        this.sharedPreferences.edit()
            .remove(keyDeviceId)
            .remove(keyAccessToken)
            .remove(keyPhoneNumber)
            .remove(keyCountryConfig)
            .remove(keyNotificationToken)
            .remove(keyCustomDns)
            .remove(keyCustomDnsProvider)
            .apply()
    }

    /**
     * Get the country config data file.
     *
     * @return name of prefference.
     */
    fun getCountryConfig(): String? {
        return this.sharedPreferences.getString(keyCountryConfig, null)
    }

    /**
     * Set the country config data file name.
     *
     * @param countryCode The code that represents the name of the set of data configuration.
     */
    fun setCountryConfig(countryCode: String) {
        this.sharedPreferences.edit().putString(keyCountryConfig, countryCode).apply()
    }

    /**
     * Check if the gift is used.
     *
     * @return True if it has been redeemed.
     */
    fun hasUsedGift(identifier: String): Boolean {
        // One boolean per gift, keyed "GIFT_" plus the identifier; these are never removed by
        // removeDevice.
        return this.sharedPreferences.getBoolean("GIFT_" + identifier, false)
    }

    /**
     * Set the gift to used.
     *
     * @param identifier The identifier for the gift.
     */
    fun setUsedGift(identifier: String) {
        this.sharedPreferences.edit().putBoolean("GIFT_" + identifier, true).apply()
    }

    /**
     * Variable for the date of the latest inbox message.
     */
    var inboxDate: String
        get() = this.sharedPreferences.getString(keyLatestInboxMsgDate, "1970-01-01")
            ?: "1970-01-01"

        /**
         * Set the date of the latest inbox message.
         *
         * @param date The date of the last message read.
         */
        set(date) {
            this.sharedPreferences.edit().putString(keyLatestInboxMsgDate, date).apply()
        }

    /**
     * Variable for number of user lifelines
     */
    var userLifelines: Int
        get() = this.sharedPreferences.getInt(keyUserLifelines, 0)

        /**
         * Set user number of lifelines.
         *
         * @param value The number of lifelines.
         */
        set(value) {
            this.sharedPreferences.edit().putInt(keyUserLifelines, value).apply()
        }

    /**
     * Variable for number of used user lifelines
     */
    var usedLifelines: Int
        get() = this.sharedPreferences.getInt(keyUsedLifelines, 0)

        /**
         * Set the number of used user lifelines.
         *
         * @param value The number of used lifelines.
         */
        set(value) {
            this.sharedPreferences.edit().putInt(keyUsedLifelines, value).apply()
        }

    /**
     * Set last game played identifier
     *
     * @param gameIdentifier Identifier used in setup data
     */
    fun setLastGamePlayed(gameIdentifier: String) {
        this.sharedPreferences.edit().putString(keyLastGamePlayedIdentifier, gameIdentifier).apply()
    }

    /**
     * Get last game played identifier
     *
     * @return Identifier
     */
    fun getLastGamePlayed(): String? {
        return this.sharedPreferences.getString(keyLastGamePlayedIdentifier, null)
    }

    /**
     * Variable for the retention reward date.
     */
    var retentionRewardDate: String
        get() = this.sharedPreferences.getString(keyRetentionDate, "1970-01-01")
            ?: "1970-01-01"

        /**
         * Set the retention reward date.
         *
         * @param date The retention reward date.
         */
        set(date) {
            this.sharedPreferences.edit().putString(keyRetentionDate, date).apply()
        }
}
