/*
 * Maps the indices 0 to 3 to the constants CC1 to CC4, so each constant's value is the number in
 * its name minus one; parseJsonArray applies fromValue to each element of a JSON array string.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA608

import org.json.JSONArray

@Suppress("PackageDirectoryMismatch")

enum class ChannelIndex (val value: Int) {
    CC1(0),
    CC2(1),
    CC3(2),
    CC4(3);



    companion object {
        @JvmStatic
        fun parseValue(value: Int): ChannelIndex {
            return fromValue(value)
        }

        /**
         * Any index outside 0 to 3, such as 4 or -1, throws IllegalArgumentException.
         */
        fun fromValue(value: Int): ChannelIndex {
            return when (value) {
                0 -> CC1
                1 -> CC2
                2 -> CC3
                3 -> CC4
                else -> throw IllegalArgumentException("No ChannelIndex with value $value")
            }
        }

        @JvmStatic
        fun <T : MutableCollection<ChannelIndex>> parseJsonArray(jsonArray: String, resultContainer: T) : T {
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
