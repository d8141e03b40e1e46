/*
 * Maps integer codes 1 to 6 to six service slots; the codes start at 1, not 0, so value equals
 * ordinal plus one, and parseValue rejects 0 or anything above 6 with IllegalArgumentException.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

enum class ServiceIndex(
    val value: Int
) {
  PrimaryLanguage(1), SecondaryLanguage(2), Service3(3), Service4(4), Service5(5), Service6(6);

  companion object {
    @JvmStatic
    fun parseValue(value: Int): ServiceIndex {
      return when (value) {
        1 -> PrimaryLanguage
        2 -> SecondaryLanguage
        3 -> Service3
        4 -> Service4
        5 -> Service5
        6 -> Service6
        else -> throw IllegalArgumentException("No ServiceIndex with value $value")
      }
    }

    @JvmStatic
    fun <T : MutableCollection<ServiceIndex>> parseJsonArray(jsonArrayString: String, resultContainer: T): T {
      // For example, "[1,2]" appends PrimaryLanguage then SecondaryLanguage, while "[0]" throws.
      return jsonArrayString.let { org.json.JSONArray(it) }.apply {
        for (i in 0 until this.length()) {
          resultContainer.add(parseValue(getInt(i)))
        }
      }.let { resultContainer }
    }
  }
}
