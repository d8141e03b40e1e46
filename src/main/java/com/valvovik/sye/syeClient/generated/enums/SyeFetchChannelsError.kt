/*
 * Decodes integer error codes into SyeFetchChannelsError constants, one at a time or from a JSON
 * array string, and exposes each constant's code as value.
 */
package com.valvovik.sye.syeClient.generated.enums

import org.json.JSONArray

@Suppress("PackageDirectoryMismatch")

enum class SyeFetchChannelsError (val value: Int) {
    Forbidden(0),
    BadRequest(1),
    AuthServerError(2),
    ServerError(3),
    NetworkError(4),
    UnexpectedStatus(5),
    NoPitcher(99);



    companion object {
        @JvmStatic
        fun parseValue(value: Int): SyeFetchChannelsError {
            return fromValue(value)
        }

        /**
         * The codes are not contiguous: 0 through 5 map in order and 99 maps to NoPitcher, so for
         * example 6 or 98 fall to the else branch and throw IllegalArgumentException.
         */
        fun fromValue(value: Int): SyeFetchChannelsError {
            return when (value) {
                0 -> Forbidden
                1 -> BadRequest
                2 -> AuthServerError
                3 -> ServerError
                4 -> NetworkError
                5 -> UnexpectedStatus
                99 -> NoPitcher
                else -> throw IllegalArgumentException("No SyeFetchChannelsError with value $value")
            }
        }

        @JvmStatic
        fun <T : MutableCollection<SyeFetchChannelsError>> parseJsonArray(jsonArray: String, resultContainer: T) : T {
            val array: JSONArray = JSONArray(jsonArray)
            val size = array.length()
            for (i in 0 until size) {
                // getInt throws JSONException when an element is not a number, before fromValue
                // runs.
                val value = array.getInt(i)
                val enum = fromValue(value)
                resultContainer.add(enum)
            }
            return resultContainer;
        }
    }

}
