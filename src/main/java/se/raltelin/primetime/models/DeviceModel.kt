package se.raltelin.primetime.models

/**
 * Model used to describe a device.
 *
 * @property id Identifier of the device.
 * @property accessToken Access token of the device.
 */
data class DeviceModel(
    val id: Long,
    val accessToken: String?,
    val user: UserModel?
)
