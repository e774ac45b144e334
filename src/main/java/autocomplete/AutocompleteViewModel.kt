/*
 * Runs the destination autocomplete and keeps its `AutocompleteState` in a private flow that is
 * exposed read-only. Typed text goes both into the state and into a separate query flow. A
 * debounced collector started in `init` loads suggestions from that flow and writes them back into
 * the state. Recent searches are observed only when the arguments ask for them. Events either
 * update the state or pick a location. A pick becomes an `AutocompleteResultRoute.Args`, which a
 * posted route sends back under the key for the opening mode before closing the screen.
 */
package autocomplete

import android.location.Location
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import app.navigation3.BaseRoute
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import com.teldevo.data.user.SearchHistory
import com.teldevo.feature.autocomplete.AutocompleteError
import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import recentsearch.RecentSearch
import routes.AutocompleteResultRoute
import routes.CloseRoute
import routes.OpenAutocompleteRouteFactory
import routes.ReturnLocationResultRouteFactory
import search.SearchLocation

/**
 * The destination autocomplete: suggestions for the typed query (the popular destinations while it
 * is empty), the recent searches and the nearby option. A picked location goes back to the screen
 * that opened it, as [OpenAutocompleteRouteFactory.Args.mode] says.
 */
@OptIn(FlowPreview::class)
class AutocompleteViewModel(
    private val autocompleteApi: AutocompleteApi,
    private val searchHistory: SearchHistory,
    private val returnLocationResultRouteFactory: ReturnLocationResultRouteFactory,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    sealed class AutocompleteEvent : BaseEvent() {
        data class UserInput(val text: String) : AutocompleteEvent()
        data object KeyboardSearch : AutocompleteEvent()
        data class LocationClick(val id: String) : AutocompleteEvent()
        /**
         * The id is a recent search's `hashCode()` as a string, matched by `RecentLocationClick`'s
         * handling below.
         */
        data class RecentLocationClick(val id: String) : AutocompleteEvent()
        /** The device's location for the nearby option; null when it could not be had. */
        data class Nearby(val location: Location?) : AutocompleteEvent()
        data class PermissionUpdate(val granted: Boolean) : AutocompleteEvent()
        data object PermissionDenied : AutocompleteEvent()
        data object CloseRationale : AutocompleteEvent()
    }

    override val trackingData = createTrackingData(TrackingScreen.AUTOCOMPLETE)
    override val errorCategory = AutocompleteError.autocomplete

    /**
     * Mode and history flag come from the arguments in the saved state.
     */
    private val args = SurveyArgsProvider.fromSavedStateHandle(savedStateHandle)

    private val state = MutableStateFlow(AutocompleteState())
    val stateFlow = state.asStateFlow()

    /**
     * Kept apart from `state.query`, so the input field updates at once while only this flow
     * drives the debounced lookups.
     */
    private val query = MutableStateFlow("")

    init {
        // Each query waits for typing to pause; a newer query cancels the lookup of an older one.
        launch {
            // Typing "Par" and then "Pari" within 300 ms loads only "Pari". If "Paris" arrives
            // while the "Pari" lookup is still running, that lookup is cancelled.
            query.debounce(QUERY_DELAY_MS).collectLatest { text -> loadSuggestions(text) }
        }
        // Without the history flag, `recentSearches` stays empty.
        if (args.showSearchHistory) {
            launch {
                searchHistory.observeEntries().asFlow().collect { entries ->
                    state.update { it.copy(recentSearches = entries.map(RecentSearch::from)) }
                }
            }
        }
    }

    /**
     * Sets `isLoading`, asks for the trimmed text and stores the result. The list is also
     * returned, so the nearby path can pick its first entry.
     */
    private suspend fun loadSuggestions(text: String, latitude: Double? = null, longitude: Double? = null): List<SearchLocation> {
        state.update { it.copy(isLoading = true) }
        return try {
            autocompleteApi.suggestions(text.trim(), latitude, longitude).also { locations ->
                state.update { it.copy(locations = locations, isLoading = false) }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            state.update { it.copy(isLoading = false) }
            postError(e)
            emptyList()
        }
    }

    override fun handleEvent(event: BaseEvent) {
        // Shared base events are left to the base class.
        if (event !is AutocompleteEvent) return
        when (event) {
            is AutocompleteEvent.UserInput -> {
                state.update { it.copy(query = event.text) }
                query.value = event.text
            }
            // Searching from the keyboard picks the first suggestion; with none, nothing happens.
            is AutocompleteEvent.KeyboardSearch -> state.value.locations.firstOrNull()?.let(::pick)
            is AutocompleteEvent.LocationClick -> state.value.locations.find { it.locationId == event.id }?.let(::pick)
            is AutocompleteEvent.RecentLocationClick ->
                state.value.recentSearches.find { it.hashCode().toString() == event.id }?.let(::pickRecent)
            is AutocompleteEvent.Nearby -> event.location?.let { location ->
                launch {
                    loadSuggestions("", location.latitude, location.longitude).firstOrNull()?.let(::pick)
                }
            }
            is AutocompleteEvent.PermissionUpdate -> state.update { it.copy(isNearbyEnabled = event.granted) }
            is AutocompleteEvent.PermissionDenied -> state.update { it.copy(isNearbyPermissionError = true) }
            is AutocompleteEvent.CloseRationale -> state.update { it.copy(isNearbyPermissionError = false) }
        }
    }

    /** A suggestion sets the destination; dates and guests are chosen next. */
    private fun pick(location: SearchLocation) {
        // Only the location id goes into the search params; the name travels separately in the
        // result.
        val params = SearchParams(mapOf(SearchParamsKey.LOCATION.value to location.locationId))
        sendResult(AutocompleteResultRoute.Args(params, false, origin(SearchOrigin.UNKNOWN), location.name))
    }

    /** A recent search runs again as it was. */
    private fun pickRecent(recentSearch: RecentSearch) {
        sendResult(
            AutocompleteResultRoute.Args(
                recentSearch.searchParams, true, origin(SearchOrigin.RECENT_FD), recentSearch.location.name,
            ),
        )
    }

    /**
     * In new-search mode the given origin is used, and in update mode it is always `SERP`.
     */
    private fun origin(newSearchOrigin: SearchOrigin) =
        if (args.mode == AutocompleteResultRoute.Mode.NEW_SEARCH) newSearchOrigin else SearchOrigin.SERP

    private fun sendResult(result: AutocompleteResultRoute.Args) {
        // The result key follows the mode the autocomplete was opened with.
        val key = when (args.mode) {
            AutocompleteResultRoute.Mode.NEW_SEARCH -> ReturnLocationResultRouteFactory.Key.NEW_SEARCH
            AutocompleteResultRoute.Mode.UPDATE -> ReturnLocationResultRouteFactory.Key.UPDATE
        }
        // The result is sent only when the route navigates and a fragment is at hand to reach the
        // activity.
        postRoute(PickedLocationRoute { fragment -> returnLocationResultRouteFactory.send(fragment.requireActivity(), key, result) })
    }

    /** Hands the picked location back, then closes the autocomplete. */
    private class PickedLocationRoute(private val send: (Fragment) -> Unit) : BaseRoute() {
        override fun navigate(fragment: Fragment) {
            // The result is sent first, while the fragment can still reach its activity, and only
            // then is the autocomplete closed.
            send(fragment)
            CloseRoute().navigate(fragment)
        }
    }

    private companion object {
        /**
         * The pause in typing, in milliseconds, before a query is looked up.
         */
        const val QUERY_DELAY_MS = 300L
    }
}
