/*
 * Holds the data one autocomplete row shows; duration and additionalInfo default to null, hiding
 * those lines.
 */
package autocomplete

import theme.shared.annotatedstring.AnnotatedText

data class LocationItemState(
    val id: String,
    val title: AnnotatedText,
    val duration: String? = null,
    val additionalInfo: String? = null,
    val iconType: IconType
) {
    enum class IconType {
        Pin,
        Hotel,
        Poi,
        Recent,
        Nearby,
    }
}
