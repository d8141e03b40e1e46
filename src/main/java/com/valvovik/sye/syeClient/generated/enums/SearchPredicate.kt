/*
 * Translates the codes 0, 1 and 2 into SearchPredicate constants and back through value, with
 * parseJsonArray reusing fromValue for each element of a JSON array string.
 */
package com.valvovik.sye.syeClient.generated.enums

import org.json.JSONArray

@Suppress("PackageDirectoryMismatch")

enum class SearchPredicate (val value: Int) {
    Closest(0),
    Forward(1),
    Backward(2);



    companion object {
        @JvmStatic
        fun parseValue(value: Int): SearchPredicate {
            return fromValue(value)
        }

        fun fromValue(value: Int): SearchPredicate {
            return when (value) {
                0 -> Closest
                1 -> Forward
                2 -> Backward
                else -> throw IllegalArgumentException("No SearchPredicate with value $value")
            }
        }

        @JvmStatic
        fun <T : MutableCollection<SearchPredicate>> parseJsonArray(jsonArray: String, resultContainer: T) : T {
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
