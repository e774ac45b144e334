/*
 * Sends analytics events for the search map screen: plain category, action and label events, a
 * screen view, marker-click impressions, and section events enriched with parameters from the
 * first loaded search section. Marker-click tracking reads the shared marker state to skip repeat
 * clicks and to find the marker's position. Filter and location events run in the given coroutine
 * scope because loading the section suspends. If no section loads, only the section event is
 * dropped, and the follow-up event is still sent.
 */
package app.search.map

import app.injection.FeatureFlag
import app.injection.SessionCallback
import app.savedstate.ScreenTrackingData
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchService
import com.teldevo.shared.common.tracking.TrackingScreen
import app.tracking.FeedTracking
import tracking.Tracker
import tracking.TrackingEvent
import tracking.TrackingEventBuilder
import app.tracking.params.FilterParams
import app.tracking.params.ImpressionParams
import app.tracking.params.LocationParams
import app.tracking.params.OfferImpressionParams
import app.tracking.params.SectionParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import feature.map.screen.MarkerModel
import feature.map.screen.loadFirstSection

class SearchMapTracker(
    private val tracker: Tracker,
    private val search: SearchService,
    private val trackingScreen: ScreenTrackingData,
    private val state: StateFlow<MarkerModel.MarkerCategory>,
    private val coroutineScope: CoroutineScope,
    abTestsManager: SessionCallback
) {


    init {
        // Queries the map pin filter flag once; the result is not used here.
        coroutineScope.launch {
            abTestsManager.onResult(FeatureFlag.MAP_PIN_NEW_FILTER_ENABLED)
        }
    }


    fun trackGoToCalendar() {
        trackEvent(tracker, "go_to", "calendar", "serp_map")
    }

    fun trackOfferProvidersScreen() {
        // Uses the fixed offer providers screen rather than the screen from trackingScreen.
        tracker.track(TrackingEvent.SCREEN_VIEW, TrackingScreen.OFFER_PROVIDERS)
            .send()
    }

    fun trackFiltersApply() {
        coroutineScope.launch {
            // Runs inside one coroutine, so the section event goes out before the filters_apply
            // event; the empty action is passed through unchanged.
            fetchAndTrackSection("filter_mobile", "")
            trackEvent(tracker, "serp_map", "filters_apply")
        }
    }

    fun trackMapDrag() {
        trackEvent(tracker, "serp_map", "map_drag")
    }

    fun trackMapMarkerClick(offerItem: OfferItem, markerKind: MarkerModel.MarkerCategory.Kind?) {
        // Clicks on the already selected marker are not tracked.
        val previous = state.value.selectedMarker()
        if (previous?.searchFeedIndex == offerItem.searchFeedIndex) {
            return
        }
        // The SECONDARY kind takes priority over the offer type: a secondary marker on a regular
        // offer is reported as "secondary", and a null kind falls through to the offer type check.
        val offerType = if (markerKind == MarkerModel.MarkerCategory.Kind.SECONDARY) {
            "secondary"
        } else if (offerItem.type.isRegular()) {
            "regular"
        } else {
            "alternative"
        }
        trackEvent(tracker, "serp_map", "map_select_marker", offerType)

        // Position of the clicked offer among the current markers, matched by feed index. If it is
        // absent, this is -1, which is passed to the impression params unchanged.
        val index = state.value.markers().indexOfFirst { it.searchFeedIndex == offerItem.searchFeedIndex }
        tracker.track(TrackingEvent.IMPRESSION, trackingScreen.screen)
            .withAction("click_map_marker")
            .withId(offerItem.offer.id)
            .withParams(OfferImpressionParams.fromOffer(offerItem.offer, index))
            .send()
    }

    fun trackFilterReset() {
        coroutineScope.launch {
            fetchAndTrackSection("filter_map", "reset")
        }
    }

    fun trackLocationChange() {
        coroutineScope.launch {
            fetchAndTrackSection("location_change", "map")
            // Sent after the section event and uses the search params as they are at that moment.
            FeedTracking.trackSearch(tracker, trackingScreen.screen, search.searchParams)
        }
    }


    /**
     * Adds four parameter groups; the filter and location groups both come from the same
     * descriptor parameters.
     */
    private fun addSectionParams(
        builder: TrackingEventBuilder.Builder,
        section: SearchFeedSection
    ): TrackingEventBuilder.Builder {
        return builder
            .withParams(FilterParams.fromParameters(section.descriptor.parameters))
            .withParams(SectionParams.fromDescriptor(section.descriptor))
            .withParams(LocationParams.fromParameters(section.descriptor.parameters))
            .withParams(ImpressionParams.fromSection(section))
    }


    private suspend fun fetchAndTrackSection(
        category: String,
        action: String,
        label: String? = null
    ) {

        // Suspends while the first section loads. If the result is null, nothing is sent and only
        // this function returns, not the caller's coroutine.
        val section = loadFirstSection(search) ?: return

        addSectionParams(
            tracker.forScreen(trackingScreen.screen).withSection(category, action, label), section
        ).send()
    }

    /**
     * The tracker parameter shadows the field; every caller passes the field itself.
     */
    private fun trackEvent(tracker: Tracker, category: String, action: String, label: String? = null) {
        tracker.eventForScreen(trackingScreen.screen).withEvent(category, action, label).send()
    }
}
