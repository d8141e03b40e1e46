/*
 * Converts integer codes to PlaybackType constants, singly through fromValue or in bulk from a
 * JSON array text, and back through each constant's value; every path funnels into fromValue, so
 * codes outside 0 to 2 throw.
 */
package com.valvovik.sye.syeClient.generated.enums

import org.json.JSONArray

@Suppress("PackageDirectoryMismatch")

enum class PlaybackType (val value: Int) {
    Live(0),
    Offset(1),
    UtcTime(2);



    companion object {
        @JvmStatic
        fun parseValue(value: Int): PlaybackType {
            return fromValue(value)
        }

        fun fromValue(value: Int): PlaybackType {
            return when (value) {
                0 -> Live
                1 -> Offset
                2 -> UtcTime
                else -> throw IllegalArgumentException("No PlaybackType with value $value")
            }
        }

        @JvmStatic
        fun <T : MutableCollection<PlaybackType>> parseJsonArray(jsonArray: String, resultContainer: T) : T {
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
