/*
 * Maps integer player error codes 1 through 23 to SyePlayerError constants and back through value;
 * fromValue holds the table, parseValue exposes it statically to Java, and parseJsonArray applies
 * it to every element of a JSON array text.
 */
package com.valvovik.sye.syeClient.generated.enums

import org.json.JSONArray

@Suppress("PackageDirectoryMismatch")

enum class SyePlayerError (val value: Int) {
    /**
     * Numbering starts at 1, so code 0 has no constant and fromValue(0) throws.
     */
    Forbidden(1),
    AuthServerError(2),
    BadRequest(3),
    ChannelNotFound(4),
    NoPitcher(5),
    TimeshiftOutOfRange(6),
    UnexpectedStatus(7),
    ServerError(8),
    UnsupportedVersion(9),
    CommunicationTimeout(10),
    UnknownChannel(11),
    UnknownTrack(12),
    Exception(13),
    ReallocateStream(14),
    // DRM
    DRMNoKeyError(15),
    DRMError(16),
    // End DRM
    NetworkError(17),
    SendError(18),
    BadInput(19),
    UnsupportedVideoFormat(20),
    UnsupportedAudioFormat(21),
    ApplicationSuspended(22),
    PlatformException(23);



    companion object {
        @JvmStatic
        fun parseValue(value: Int): SyePlayerError {
            return fromValue(value)
        }

        /**
         * The when branches must stay in step with the constructor arguments above; a constant
         * added without a branch can be written out through value but never read back.
         */
        fun fromValue(value: Int): SyePlayerError {
            return when (value) {
                1 -> Forbidden
                2 -> AuthServerError
                3 -> BadRequest
                4 -> ChannelNotFound
                5 -> NoPitcher
                6 -> TimeshiftOutOfRange
                7 -> UnexpectedStatus
                8 -> ServerError
                9 -> UnsupportedVersion
                10 -> CommunicationTimeout
                11 -> UnknownChannel
                12 -> UnknownTrack
                13 -> Exception
                14 -> ReallocateStream
                // DRM
                15 -> DRMNoKeyError
                16 -> DRMError
                // End DRM
                17 -> NetworkError
                18 -> SendError
                19 -> BadInput
                20 -> UnsupportedVideoFormat
                21 -> UnsupportedAudioFormat
                22 -> ApplicationSuspended
                23 -> PlatformException
                else -> throw IllegalArgumentException("No SyePlayerError with value $value")
            }
        }

        @JvmStatic
        fun <T : MutableCollection<SyePlayerError>> parseJsonArray(jsonArray: String, resultContainer: T) : T {
            val array: JSONArray = JSONArray(jsonArray)
            val size = array.length()
            for (i in 0 until size) {
                val value = array.getInt(i)
                val enum = fromValue(value)
                resultContainer.add(enum)
            }
            return resultContainer;
        }
    }

}
