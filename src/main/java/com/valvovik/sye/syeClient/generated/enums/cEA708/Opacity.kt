/*
 * Maps integer codes 0 to 3 to four opacity modes, Solid, Flash, Translucent and Transparent, with
 * parseValue converting a code back and throwing IllegalArgumentException for any other value.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

enum class Opacity(
    val value: Int
) {
  Solid(0), Flash(1), Translucent(2), Transparent(3);

  companion object {
    @JvmStatic
    fun parseValue(value: Int): Opacity {
      return when (value) {
        0 -> Solid
        1 -> Flash
        2 -> Translucent
        3 -> Transparent
        else -> throw IllegalArgumentException("No Opacity with value $value")
      }
    }

    @JvmStatic
    fun <T : MutableCollection<Opacity>> parseJsonArray(jsonArrayString: String, resultContainer: T): T {
      // Each element goes through parseValue, so one unknown code stops the parse with an
      // exception.
      return jsonArrayString.let { org.json.JSONArray(it) }.apply {
        for (i in 0 until this.length()) {
          resultContainer.add(parseValue(getInt(i)))
        }
      }.let { resultContainer }
    }
  }
}
