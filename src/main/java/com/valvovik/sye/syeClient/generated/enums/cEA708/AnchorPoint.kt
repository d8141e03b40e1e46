/*
 * Maps integer codes 0 to 8 to nine anchor positions: each constant keeps its code in value, and
 * parseValue converts a code back, throwing IllegalArgumentException for any number outside that
 * range.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

enum class AnchorPoint(
    val value: Int
) {
  TopLeft(0), TopCenter(1), TopRight(2), Left(3), Center(4), Right(5), BottomLeft(6), BottomCenter(7), BottomRight(8);

  companion object {
    @JvmStatic
    fun parseValue(value: Int): AnchorPoint {
      return when (value) {
        0 -> TopLeft
        1 -> TopCenter
        2 -> TopRight
        3 -> Left
        4 -> Center
        5 -> Right
        6 -> BottomLeft
        7 -> BottomCenter
        8 -> BottomRight
        else -> throw IllegalArgumentException("No AnchorPoint with value $value")
      }
    }

    @JvmStatic
    fun <T : MutableCollection<AnchorPoint>> parseJsonArray(jsonArrayString: String, resultContainer: T): T {
      // Elements are appended in array order; an element getInt cannot read as an int makes it
      // throw, and items added before the failure stay in resultContainer.
      return jsonArrayString.let { org.json.JSONArray(it) }.apply {
        for (i in 0 until this.length()) {
          resultContainer.add(parseValue(getInt(i)))
        }
      }.let { resultContainer }
    }
  }
}
