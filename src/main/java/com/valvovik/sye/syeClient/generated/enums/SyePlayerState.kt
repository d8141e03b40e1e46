/*
 * Converts between SyePlayerState constants and their integer codes 0 to 5, where value gives the
 * code and fromValue the reverse; parseJsonArray decodes a JSON array string of codes into a
 * caller-supplied collection.
 */
package com.valvovik.sye.syeClient.generated.enums

import org.json.JSONArray

@Suppress("PackageDirectoryMismatch")

enum class SyePlayerState (val value: Int) {
    Stopped(0),
    Loading(1),
    Playing(2),
    Stalled(3),
    AIS(4),
    Error(5);



    companion object {
        @JvmStatic
        fun parseValue(value: Int): SyePlayerState {
            return fromValue(value)
        }

        fun fromValue(value: Int): SyePlayerState {
            return when (value) {
                0 -> Stopped
                1 -> Loading
                2 -> Playing
                3 -> Stalled
                4 -> AIS
                5 -> Error
                else -> throw IllegalArgumentException("No SyePlayerState with value $value")
            }
        }

        @JvmStatic
        fun <T : MutableCollection<SyePlayerState>> parseJsonArray(jsonArray: String, resultContainer: T) : T {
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
