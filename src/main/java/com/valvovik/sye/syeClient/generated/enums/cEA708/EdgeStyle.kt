/*
 * Maps integer codes 0 to 5 to six edge styles; value holds each constant's code and parseValue
 * reverses it, failing with IllegalArgumentException on unknown codes.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

enum class EdgeStyle(
    val value: Int
) {
  None(0), Raised(1), Depressed(2), Uniform(3), LeftDropShadow(4), RightDropShadow(5);

  companion object {
    @JvmStatic
    fun parseValue(value: Int): EdgeStyle {
      return when (value) {
        0 -> None
        1 -> Raised
        2 -> Depressed
        3 -> Uniform
        4 -> LeftDropShadow
        5 -> RightDropShadow
        else -> throw IllegalArgumentException("No EdgeStyle with value $value")
      }
    }

    @JvmStatic
    fun <T : MutableCollection<EdgeStyle>> parseJsonArray(jsonArrayString: String, resultContainer: T): T {
      // An empty array "[]" leaves resultContainer unchanged; malformed JSON makes the JSONArray
      // constructor throw before anything is added.
      return jsonArrayString.let { org.json.JSONArray(it) }.apply {
        for (i in 0 until this.length()) {
          resultContainer.add(parseValue(getInt(i)))
        }
      }.let { resultContainer }
    }
  }
}
