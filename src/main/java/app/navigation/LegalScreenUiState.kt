/*
 * Holds the rows the legal screen shows: an id string and a ready-to-show title for each.
 */
package app.navigation

internal data class LegalScreenUiState(
    val items: List<LegalScreenItem>,
) {
    data class LegalScreenItem(
        val id: String,
        val title: String,
    )
}
