package search

import search.model.SearchType

/**
 * One autocomplete suggestion: the location to search in, its name with the typed part marked
 * (`<b>…</b>`), and a subtitle such as its region and country.
 */
data class SearchLocation(
    val locationId: String,
    val name: String,
    val highlightedName: String,
    val subtitle: String,
    val type: SearchType,
)
