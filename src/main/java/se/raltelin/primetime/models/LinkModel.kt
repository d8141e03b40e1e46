/*
 * Holds a link's texts, url, image with ratio and button styling.
 */
package se.raltelin.primetime.models

data class LinkModel(
    val header: String?,
    val description: String?,
    val buttonTitle: String?,
    val url: String?,
    val image: String?,
    val imageRatio: Float,
    val buttonColor: String?
)
