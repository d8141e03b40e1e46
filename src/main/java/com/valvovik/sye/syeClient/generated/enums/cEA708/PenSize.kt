/*
 * Maps integer codes 0 to 4 to five pen sizes, with parseValue throwing IllegalArgumentException
 * for other codes; codes do not follow size order, since VerySmall is 3 and VeryLarge is 4.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

enum class PenSize(
    val value: Int
) {
  Small(0), Standard(1), Large(2), VerySmall(3), VeryLarge(4);

  companion object {
    @JvmStatic
    fun parseValue(value: Int): PenSize {
      return when (value) {
        0 -> Small
        1 -> Standard
        2 -> Large
        3 -> VerySmall
        4 -> VeryLarge
        else -> throw IllegalArgumentException("No PenSize with value $value")
      }
    }

    @JvmStatic
    fun <T : MutableCollection<PenSize>> parseJsonArray(jsonArrayString: String, resultContainer: T): T {
      // Because of that code order, sorting parsed values by value or ordinal does not sort them
      // by size.
      return jsonArrayString.let { org.json.JSONArray(it) }.apply {
        for (i in 0 until this.length()) {
          resultContainer.add(parseValue(getInt(i)))
        }
      }.let { resultContainer }
    }
  }
}
