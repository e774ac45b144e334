/*
 * Keeps a shared marker-category state flow supplied with header data, and turns map-screen
 * actions into navigation routes. At construction it watches the feed's search params, passes each
 * set to a filters updater and reloads header data. The open methods each fetch the search feed's
 * first section and navigate only when it has a descriptor. refreshMap either flags a refresh in
 * the state or, while loading, opens autocomplete.
 */
package app.search.map

import remoteconfig.RemoteConfig
import settings.AppDateFormatters
import app.navigation3.NavigationRoute
import app.search.navigation.AutocompleteRouteFactory
import app.search.navigation.FiltersOrigin
import app.search.navigation.FiltersRouteFactory
import app.search.navigation.FormType
import app.search.navigation.GuestsResultRouteFactory
import app.search.navigation.GuestsRouteFactory
import app.search.navigation.ReturnLocationRouteFactory
import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.search.KeyFiltersUpdater
import com.teldevo.shared.common.search.SearchService
import feature.map.screen.MarkerModel
import feature.map.screen.SearchFeedSections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import offers.feed.MapSearchFeed

/**
 * state is written both by the header collector and by refreshMap, each through update, so one
 * writer's copy does not drop the other's field change.
 */
class MapSearchViewModel(
    private val state: MutableStateFlow<MarkerModel.MarkerCategory>,
    private val mapSearchFeed: MapSearchFeed,
    private val search: SearchService,
    appDateFormatters: AppDateFormatters,
    private val coroutineScope: CoroutineScope,
    private val navigate: (NavigationRoute) -> Unit,
    private val openFiltersRouteFactory: FiltersRouteFactory,
    private val openCalendarForResultRouteFactory: FormType,
    private val openGuestsForResultRouteFactory: GuestsRouteFactory,
    private val openAutocompleteRouteFactory: AutocompleteRouteFactory,
    private val remoteConfig: RemoteConfig,
) {
    init {
        val keyFiltersUpdater = KeyFiltersUpdater(appDateFormatters)
        // One updater is shared: the collector below feeds it every set of search params, and the
        // loader is built on that same instance.
        val feedLoader = MapFeedLoader(keyFiltersUpdater, search)

        coroutineScope.launch {
            // Declared outside collect so that each emission can cancel the job started by the
            // previous one; it stays null until the first params arrive.
            var headerLoadingJob: Job? = null
            mapSearchFeed.searchParams().collect { searchParams ->
                keyFiltersUpdater.update(searchParams)
                // Restart header loading for every new set of search params
                headerLoadingJob?.cancel()
                // Launched as a child of the outer coroutine, so header loading runs alongside the
                // params collection and stops when that coroutine is cancelled.
                headerLoadingJob = launch {
                    feedLoader.feed().collect { headerData ->
                        state.update { it.copy(headerData = headerData) }
                    }
                }
            }
        }
    }

    fun openSerpMap() {
        coroutineScope.launch {
            val firstSection = SearchFeedSections.loadFirstSection(search)
            // If the section, its descriptor or its parameters is null, the call ends without
            // navigating.
            firstSection?.descriptor?.parameters?.let { searchParams ->
                val entry = openCalendarForResultRouteFactory.create(
                    FormType.CalendarArgs(
                        searchParams,
                        FormType.ContactForm.SERP_MAP
                    )
                )
                navigate(entry)
            }
        }
    }

    fun openFilters() {
        coroutineScope.launch {
            val firstSection = SearchFeedSections.loadFirstSection(search)
            firstSection?.descriptor?.let { firstSectionDescriptor ->
                val route = openFiltersRouteFactory.create(
                    FiltersRouteFactory.Args(
                        filtersOrigin = FiltersOrigin.MAP,
                        currentFilters = firstSectionDescriptor.filterDetails,
                        searchParams = firstSectionDescriptor.parameters
                    )
                )
                navigate(route)
            }
        }
    }

    fun openGuests() {
        coroutineScope.launch {
            val firstSection = SearchFeedSections.loadFirstSection(search)
            // The guests route gets MAP as both its search origin and its result origin.
            firstSection?.descriptor?.let { descriptor ->
                val route = openGuestsForResultRouteFactory.create(
                    GuestsRouteFactory.Args(
                        searchParams = descriptor.parameters,
                        filters = descriptor.filterDetails,
                        searchOrigin = SearchOrigin.MAP,
                        origin = GuestsResultRouteFactory.Origin.MAP,
                    )
                )
                navigate(route)
            }
        }
    }

    fun refreshMap() {
        // While not loading, the tap only sets refreshRequested to true. While loading, it opens a
        // passive autocomplete with no search history and an UPDATE_MAP callback.
        if (!state.value.isLoading()) {
            state.update { it.copy(refreshRequested = true) }
        } else {
            val route = openAutocompleteRouteFactory.create(
                AutocompleteRouteFactory.Args(
                    showSearchHistory = false,
                    isPassiveSearch = true,
                    callbackAction = ReturnLocationRouteFactory.Action.UPDATE_MAP
                )
            )
            navigate(route)
        }
    }
}
