/*
 * Sends the wishlist page-load tracking event at most once per state, building it from a search
 * feed section through four parameter mappers. Whether the event was already sent is kept as a key
 * in the shared view-model state flow. trackPageLoad checks that set of keys before building the
 * event and adds its key afterwards, so a later call with the same state sends nothing.
 */
package com.teldevo.ui.screens.wishlist

import tracking.Tracker
import tracking.TrackingEventBuilder
import tracking.forScreen
import H9.ParametersMapper
import H9.DescriptorMapper
import H9.SectionParamsMapper
import H9.SectionMapper
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class WishListTracker(
    private val tracker: Tracker,
    private val trackingScreen: TrackingScreen,
    private val state: MutableStateFlow<SingleWishListViewModel.ViewModelState>
) {

    private fun markTracked(eventKey: String) {
        // update may run this lambda more than once under contention, so the set is copied and a
        // new state returned instead of changing the current one.
        state.update { current ->
            val trackedEvents = current.trackedEvents.toMutableSet()
            trackedEvents.add(eventKey)
            current.withTrackedEvents(trackedEvents)
        }
    }

    private fun isTracked(eventKey: String): Boolean {
        return state.value.trackedEvents.contains(eventKey)
    }

    fun trackPageLoad(section: SearchFeedSection) {
        if (!isTracked(PAGE_LOAD)) {
            TrackingEventBuilder.create(tracker.forScreen(trackingScreen), PAGE_LOAD, "wishlist")
                .add(ParametersMapper.map(section.descriptor.parameters))
                .add(DescriptorMapper.map(section.descriptor))
                .add(SectionParamsMapper.map(section.descriptor.parameters))
                .add(SectionMapper.map(section))
                .track()
            markTracked(PAGE_LOAD)
        }
    }

    companion object {
        private const val PAGE_LOAD = "page_load"
    }
}
