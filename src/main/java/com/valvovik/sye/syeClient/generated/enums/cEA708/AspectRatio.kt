/*
 * Converts between the two aspect-ratio constants and their integer codes, 0 for Aspect_16_9 and 1
 * for Aspect_4_3, with parseValue rejecting any other code by throwing IllegalArgumentException.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

enum class AspectRatio(
    val value: Int
) {
  Aspect_16_9(0), Aspect_4_3(1);

  companion object {
    @JvmStatic
    fun parseValue(value: Int): AspectRatio {
      return when (value) {
        0 -> Aspect_16_9
        1 -> Aspect_4_3
        else -> throw IllegalArgumentException("No AspectRatio with value $value")
      }
    }

    @JvmStatic
    fun <T : MutableCollection<AspectRatio>> parseJsonArray(jsonArrayString: String, resultContainer: T): T {
      // The container passed in is the one returned, so entries it already held are kept and new
      // ones follow.
      return jsonArrayString.let { org.json.JSONArray(it) }.apply {
        for (i in 0 until this.length()) {
          resultContainer.add(parseValue(getInt(i)))
        }
      }.let { resultContainer }
    }
  }
}
