/*
 * Holds the gallery screen's state: the current page as a StateFlow, and the zoom flag as an
 * ObservableBoolean that the activity observes. It also builds the media list from the offer and
 * sends tracking events for swipes and zooms. Back navigation is turned into a finish action.
 */
package com.teldevo.ui.screens.gallery.main

import androidx.databinding.ObservableBoolean
import app.base.BaseViewModel
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.tracking.TrackingScreen
import flows.asReadOnly
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.navigation6.FinishAction
import app.tracking.TrackScreen
import tracking.Tracker
import tracking.forScreen

@TrackScreen(TrackingScreen.GALLERY)
class GalleryViewModel(tracker: Tracker, position: Int, private val offer: Offer, val niceId: String?) : BaseViewModel(tracker) {

    /**
     * Seeded with the start position passed in by the activity.
     */
    private val _positionFlow: MutableStateFlow<State> = MutableStateFlow(State(position))

    val zoomEnabled = ObservableBoolean(false)

    /**
     * -1 matches no pager index, so the first trackZoomChange call always tracks.
     */
    private var lastZoomLevel: Int = -1

    override fun onBackPressed(): Boolean {
        navigate(FinishAction())
        return true
    }

    /**
     * Videos come first, then images, and null lists count as empty. The list is rebuilt on every
     * access.
     */
    val mediaItems: Collection<Any>
        get() {
            val size = (offer.videos?.size ?: 0) + (offer.images?.size ?: 0)
            return ArrayList<Any>(size).apply {
                offer.videos?.let {
                    addAll(it)
                }
                offer.images?.let {
                    addAll(it)
                }
            }
        }

    val positionFlow: StateFlow<State>
        get() = _positionFlow.asReadOnly()

    fun onImageSwiped(position: Int) {
        // Every swipe emits a new State and sends one tracking event.
        _positionFlow.value = _positionFlow.value.copy(currentGalleryPosition = position)

        tracker.forScreen(trackingScreen).event("gallery", "image_swipe").track()
    }

    data class State(val currentGalleryPosition: Int)

    fun setZoomActive(isActive: Boolean) {
        zoomEnabled.set(isActive)
    }
    fun trackZoomChange() {
        // Compares page positions, not zoom values. Zooming twice on page 3 tracks once; moving to
        // page 4 and zooming tracks again, as does returning to page 3.
        val newLevel = positionFlow.value.currentGalleryPosition
        if (newLevel != lastZoomLevel) {
            tracker.forScreen(trackingScreen).event("gallery", "image_zoom_in").track()
            lastZoomLevel = newLevel
        }
    }

}
