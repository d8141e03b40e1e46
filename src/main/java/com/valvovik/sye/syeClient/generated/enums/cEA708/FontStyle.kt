/*
 * Maps integer codes 0 to 8 to nine font styles, from Default to CustomFont; each constant stores
 * its code in value, and parseValue looks a code up, throwing IllegalArgumentException for
 * anything else.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

enum class FontStyle(
    val value: Int
) {
  Default(0), MonospacedSerifs(1), ProportionalSerifs(2), Monospaced(3), Proportional(4), Casual(5), Cursive(6), SmallCaps(7), CustomFont(8);

  companion object {
    @JvmStatic
    fun parseValue(value: Int): FontStyle {
      return when (value) {
        0 -> Default
        1 -> MonospacedSerifs
        2 -> ProportionalSerifs
        3 -> Monospaced
        4 -> Proportional
        5 -> Casual
        6 -> Cursive
        7 -> SmallCaps
        8 -> CustomFont
        else -> throw IllegalArgumentException("No FontStyle with value $value")
      }
    }

    @JvmStatic
    fun <T : MutableCollection<FontStyle>> parseJsonArray(jsonArrayString: String, resultContainer: T): T {
      // For example, "[1,8]" appends MonospacedSerifs then CustomFont; an out-of-range element
      // such as 9 throws mid-loop, leaving earlier items already added.
      return jsonArrayString.let { org.json.JSONArray(it) }.apply {
        for (i in 0 until this.length()) {
          resultContainer.add(parseValue(getInt(i)))
        }
      }.let { resultContainer }
    }
  }
}
