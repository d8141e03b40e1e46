/*
 * Maps integer codes 0 to 3 to four justifications, with Right at 1 and Center at 2; parseValue
 * converts a code back and throws IllegalArgumentException for codes outside 0 to 3.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

enum class Justification(
    val value: Int
) {
  Left(0), Right(1), Center(2), Full(3);

  companion object {
    @JvmStatic
    fun parseValue(value: Int): Justification {
      return when (value) {
        0 -> Left
        1 -> Right
        2 -> Center
        3 -> Full
        else -> throw IllegalArgumentException("No Justification with value $value")
      }
    }

    @JvmStatic
    fun <T : MutableCollection<Justification>> parseJsonArray(jsonArrayString: String, resultContainer: T): T {
      // Duplicates in the array are added as often as they appear, unless the container itself
      // ignores repeats, as a set does.
      return jsonArrayString.let { org.json.JSONArray(it) }.apply {
        for (i in 0 until this.length()) {
          resultContainer.add(parseValue(getInt(i)))
        }
      }.let { resultContainer }
    }
  }
}
