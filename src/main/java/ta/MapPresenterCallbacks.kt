package ta

import android.app.Activity

/** What the map screen hears from its [MapPresenter]. */
interface MapPresenterCallbacks {
    fun onMarkerSelected(position: Int)
    fun onOfferListHidden()
    fun onOfferListShown()
    fun onOfferListSwiped(fromPosition: Int, toPosition: Int)
    fun onZoomChanged(zoomLevel: Float)
    fun onMapDragged()
}

/** The map screen's activity, as the map's parts ask whether it still shows. */
class MapActivityBridge(private val activity: Activity) {
    val isActive: Boolean get() = !activity.isFinishing && !activity.isDestroyed
}
