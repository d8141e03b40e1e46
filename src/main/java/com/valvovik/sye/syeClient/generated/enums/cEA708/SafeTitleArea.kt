/*
 * Maps code 0 to Percent_80 and code 1 to Percent_90; parseValue performs the reverse lookup and
 * throws IllegalArgumentException for any other integer.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

enum class SafeTitleArea(
    val value: Int
) {
  Percent_80(0), Percent_90(1);

  companion object {
    @JvmStatic
    fun parseValue(value: Int): SafeTitleArea {
      return when (value) {
        0 -> Percent_80
        1 -> Percent_90
        else -> throw IllegalArgumentException("No SafeTitleArea with value $value")
      }
    }

    @JvmStatic
    fun <T : MutableCollection<SafeTitleArea>> parseJsonArray(jsonArrayString: String, resultContainer: T): T {
      // The JSONArray built here is dropped afterwards; only the filled container is returned to
      // the caller.
      return jsonArrayString.let { org.json.JSONArray(it) }.apply {
        for (i in 0 until this.length()) {
          resultContainer.add(parseValue(getInt(i)))
        }
      }.let { resultContainer }
    }
  }
}
