/*
 * Turns the raw autocomplete state into the screen's display model and resolves localized strings
 * along the way. The public map function calls private helpers that each derive one field. Several
 * of those helpers read string resources, so map must run inside a composition. With an empty
 * query the screen gets recent searches and the Nearby entry. Typing hides both and may instead
 * produce a no-results message.
 */
package autocomplete

import androidx.compose.runtime.Composable
import app.mapping.rememberAnnotatedStringFromBlock
import app.resources.StringResources
import autocomplete.LocationItemState.IconType
import settings.AppDateFormatters
import recentsearch.RecentSearch
import recentsearch.RecentSearchFormatter
import search.SearchLocation
import search.model.SearchType
import theme.shared.annotatedstring.AnnotatedText
import ui.theme.stringResource

class AutocompleteStateMapper(
  private val appDateFormatters: AppDateFormatters,
) {
  /**
   * Produces a rationale only after a nearby permission error, and null otherwise, so no rationale
   * is shown by default.
   */
  @Composable
  private fun createLocationRationale(state: AutocompleteState): LocationRationale? {
    return if (!state.isNearbyPermissionError) {
      null
    } else {
      LocationRationale(
        label = stringResource(StringResources.app_autocompleter_nearby_permission_error),
        buttonLabel = stringResource(StringResources.app_autocompleter_nearby_permission_action),
      )
    }
  }

  @Composable
  private fun nearbyLocationItem(state: AutocompleteState): LocationItemState? {
    // Do not show Nearby while user is searching.
    return if (state.query.isNotEmpty()) {
      null
    } else {
      LocationItemState(
        id = "nearbyId",
        title = AnnotatedText(stringResource(StringResources.app_autocompleter_nearby_title)),
        additionalInfo = if (state.isNearbyEnabled) {
          stringResource(StringResources.app_autocompleter_nearby_subtitle)
        } else {
          stringResource(StringResources.app_autocompleter_nearby_enable_subtitle)
        },
        iconType = IconType.Nearby,
      )
    }
  }

  @Composable
  private fun noMatchesLabel(state: AutocompleteState): String? {
    // The message needs both a typed query and zero locations. An empty query with no locations
    // yields null.
    return if (state.query.isNotEmpty() && state.locations.isEmpty()) {
      stringResource(StringResources.app_autocompleter_no_results_message)
    } else {
      null
    }
  }

  @Composable
  private fun recentSearches(state: AutocompleteState): List<LocationItemState> {
    return when {
      state.query.isNotEmpty() -> emptyList()
      else -> state.recentSearches.map {
        toLocationItem(recentSearch = it, showDistance = state.showDistance)
      }
    }
  }

  /**
   * Picks one icon per search type. The when has no else branch, so any added SearchType value
   * needs a branch here.
   */
  private fun mapSearchType(searchType: SearchType) =
    when (searchType) {
      SearchType.POI -> IconType.Poi
      SearchType.HOTEL -> IconType.Hotel
      SearchType.DESTINATION -> IconType.Pin
    }

  @Composable
  private fun toLocationItem(recentSearch: RecentSearch, showDistance: Boolean): LocationItemState {
    // Map-area searches get a fixed label instead of the location name. That name may be null,
    // which is why orEmpty is used below.
    val name = if (recentSearch.isMapArea) {
      stringResource(StringResources.app_search_location_map_selected_area)
    } else {
      recentSearch.location.name
    }

    return with(recentSearch) {
      LocationItemState(
        id = hashCode().toString(),
        title = AnnotatedText(name.orEmpty()),
        duration = if (showDistance && (checkIn != null || checkOut != null)) {
          RecentSearchFormatter.formatDates(this, appDateFormatters.dateTimeFormat)
        } else {
          null
        },
        additionalInfo = if (showDistance) {
          // Blank guest text becomes null, so no empty info line is produced.
          RecentSearchFormatter.formatGuests(this).takeIf { it.isNotEmpty() }
        } else {
          null
        },
        iconType = IconType.Recent,
      )
    }
  }

  @Composable
  private fun toSearchLocationItem(
    searchLocation: SearchLocation
  ): LocationItemState =
    LocationItemState(
      id = searchLocation.locationId,
      iconType = mapSearchType(searchLocation.type),
      title = searchLocation.highlightedName.rememberAnnotatedStringFromBlock(),
      additionalInfo = searchLocation.subtitle.ifEmpty { null },
    )

  @Composable
  fun map(state: AutocompleteState): AutocompleteUiState =
    AutocompleteUiState(
      inputText = state.query,
      recentSearches = recentSearches(state),
      resultsHeader = if (state.query.isBlank()) {
        stringResource(StringResources.app_autocompleter_popular_destinations)
      } else {
        null
      },
      nearbyLocation = nearbyLocationItem(state),
      results = state.locations.map {
        toSearchLocationItem(searchLocation = it)
      },
      recentSearchesHeader = stringResource(StringResources.app_autocompleter_recent_search),
      isLoading = state.isLoading,
      inputHint = stringResource(StringResources.app_autocompleter_searchbar_placeholder),
      rationale = createLocationRationale(state),
      errorMessage = noMatchesLabel(state),
      title = stringResource(StringResources.app_autocompleter_title),
      attribution = "Powered by Google".takeIf { state.poweredByGoogle },
    )
}
