package autocomplete

import androidx.compose.runtime.Composable
import app.mapping.rememberAnnotatedStringFromBlock
import app.resources.StringResources
import autocomplete.LocationItemState.LocationItemType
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
  @Composable
  private fun createLocationRationale(state: AutocompleteState): EmptyState? {
    // Null unless a nearby permission error is flagged.
    return if (!state.isNearbyPermissionError) {
      null
    } else {
      EmptyState(
        rationaleMessage = stringResource(StringResources.app_autocompleter_nearby_permission_error),
        rationaleActionLabel = stringResource(StringResources.app_autocompleter_nearby_permission_action),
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
        name = AnnotatedText(stringResource(StringResources.app_autocompleter_nearby_title)),
        subtitle = if (state.isNearbyEnabled) {
          stringResource(StringResources.app_autocompleter_nearby_subtitle)
        } else {
          stringResource(StringResources.app_autocompleter_nearby_enable_subtitle)
        },
        type = LocationItemType.Nearby,
      )
    }
  }

  @Composable
  private fun noMatchesLabel(state: AutocompleteState): String? {
    // Shown only after typing; an empty query never reports no matches.
    return if (state.query.isNotEmpty() && state.locations.isEmpty()) {
      stringResource(StringResources.app_autocompleter_no_results_message)
    } else {
      null
    }
  }

  @Composable
  private fun recentSearches(state: AutocompleteState): List<LocationItemState> {
    return when {
      // Recent searches, Nearby and the section title all hide once the query is non-empty.
      state.query.isNotEmpty() -> emptyList()
      else -> state.recentSearches.map {
        toLocationItem(recentSearch = it, showDistance = state.showDistance)
      }
    }
  }

  private fun mapSearchType(searchType: SearchType) =
    when (searchType) {
      SearchType.POI -> LocationItemType.Poi
      SearchType.HOTEL -> LocationItemType.Hotel
      SearchType.DESTINATION -> LocationItemType.Pin
    }

  @Composable
  private fun toLocationItem(recentSearch: RecentSearch, showDistance: Boolean): LocationItemState {
    val name = if (recentSearch.isMapArea) {
      stringResource(StringResources.app_search_location_map_selected_area)
    } else {
      recentSearch.location.name
    }

    // The id is the recent search's hashCode as text, so two searches with equal hash codes get
    // the same id.
    return with(recentSearch) {
      LocationItemState(
        id = hashCode().toString(),
        name = AnnotatedText(name.orEmpty()),
        distance = if (showDistance && (checkIn != null || checkOut != null)) {
          RecentSearchFormatter.formatDates(this, appDateFormatters.dateFormatter)
        } else {
          null
        },
        subtitle = if (showDistance) {
          // An empty guests string becomes null so no blank subtitle is shown.
          RecentSearchFormatter.formatGuests(this).takeIf { it.isNotEmpty() }
        } else {
          null
        },
        type = LocationItemType.Recent,
      )
    }
  }

  @Composable
  private fun toSearchLocationItem(
    searchLocation: SearchLocation
  ): LocationItemState =
    LocationItemState(
      id = searchLocation.locationId,
      type = mapSearchType(searchLocation.type),
      name = searchLocation.highlightedName.rememberAnnotatedStringFromBlock(),
      subtitle = searchLocation.subtitle.ifEmpty { null },
    )

  @Composable
  fun map(state: AutocompleteState): AutocompleteUiState =
    AutocompleteUiState(
      query = state.query,
      recentSearches = recentSearches(state),
      sectionTitle = if (state.query.isEmpty()) {
        stringResource(StringResources.app_autocompleter_popular_destinations)
      } else {
        null
      },
      nearby = nearbyLocationItem(state),
      locations = state.locations.map {
        toSearchLocationItem(searchLocation = it)
      },
      recentSearchesLabel = stringResource(StringResources.app_autocompleter_recent_search),
      isLoading = state.isLoading,
      hintMessage = stringResource(StringResources.app_autocompleter_searchbar_placeholder),
      locationRationale = createLocationRationale(state),
      noMatchesLabel = noMatchesLabel(state),
      title = stringResource(StringResources.app_autocompleter_title),
      poweredByGoogleLabel = "Powered by Google".takeIf { state.poweredByGoogle },
    )
}
