package autocomplete

import recentsearch.RecentSearch
import search.SearchLocation

/** What the autocomplete knows: the typed query, its suggestions, the recent searches and the nearby option's state. */
data class AutocompleteState(
    val query: String = "",
    val recentSearches: List<RecentSearch> = emptyList(),
    val locations: List<SearchLocation> = emptyList(),
    val isNearbyPermissionError: Boolean = false,
    val isNearbyEnabled: Boolean = false,
    val showDistance: Boolean = true,
    val isLoading: Boolean = false,
    val poweredByGoogle: Boolean = false,
)

/** What the autocomplete screen shows, as [AutocompleteStateMapper] words it. */
data class AutocompleteUiState(
    val inputText: String,
    val recentSearches: List<LocationItemState>,
    val resultsHeader: String?,
    val nearbyLocation: LocationItemState?,
    val results: List<LocationItemState>,
    val recentSearchesHeader: String,
    val isLoading: Boolean,
    val inputHint: String,
    val rationale: LocationRationale?,
    val errorMessage: String?,
    val title: String,
    val attribution: String?,
)
