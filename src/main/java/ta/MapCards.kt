package ta

import android.content.Context
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import providers.OfferProviders

/** The offers of [feed] on the map: where each one is and whether it is on screen. */
class MapCardController(
    private val feed: OfferProviders,
    private val bridge: MapActivityBridge,
    private val mapViewFactory: () -> GoogleMap,
) {
    /** The place of the offer at [position]; null for a row without an offer or a place. */
    fun locationOf(position: Int): LatLng? =
        feed.getOfferItem(position)?.offer?.geoLocation?.let { LatLng(it.latitude, it.longitude) }

    /** The positions of the offers that have a place, with their place. */
    fun locations(): List<Pair<Int, LatLng>> =
        (0 until feed.itemCount).mapNotNull { position -> locationOf(position)?.let { position to it } }

    /** Whether the offer at [position] shows inside the map's visible area; false once the screen is gone. */
    fun isOnScreen(position: Int): Boolean {
        if (!bridge.isActive) return false
        val location = locationOf(position) ?: return false
        return mapViewFactory().projection.visibleRegion.latLngBounds.contains(location)
    }
}

/** Keeps the markers clear of the map's edges. */
class MapOverlapHelper {
    /** The room in pixels left around the markers on a map [widthPx] wide. */
    fun edgePadding(widthPx: Int): Int = widthPx / 8
}

/** The area of the map that shows all offers of the list. */
class MapAreaCalculator(
    private val mapOverlapHelper: MapOverlapHelper,
    private val cardController: MapCardController,
    private val sectionWidthProvider: () -> Int,
) {
    /** The bounds of all offers' places; null when none has a place. */
    fun bounds(): LatLngBounds? {
        val locations = cardController.locations()
        if (locations.isEmpty()) return null
        return LatLngBounds.builder().apply { locations.forEach { include(it.second) } }.build()
    }

    fun padding(): Int = mapOverlapHelper.edgePadding(sectionWidthProvider())
}

/** Shows and hides the list of offer cards over the map. */
class OfferListCardBinder(
    private val context: Context,
    private val recyclerViewFactory: () -> RecyclerView,
) {
    /** Shows or hides the list; true when that changed it. */
    fun setShown(shown: Boolean): Boolean {
        val list = recyclerViewFactory()
        if (list.isVisible == shown) return false
        list.isVisible = shown
        return true
    }
}
