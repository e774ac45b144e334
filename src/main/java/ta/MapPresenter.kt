package ta

import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ld.CameraState
import providers.OfferProviders

/**
 * The map of a list of offers: draws their markers ([overlayController]), shows them all (or the
 * restored camera) when the offers arrive, and keeps the marker and the card list on the same
 * selected offer. A tapped marker selects its offer and shows the card list ([positionUpdates]
 * tells the screen to scroll to it); a tap on the map hides the list.
 */
class MapPresenter(
    private val googleMapFactory: () -> GoogleMap,
    private val feed: OfferProviders,
    private val callbacks: MapPresenterCallbacks,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val cameraController: MoveCameraController,
    private val offerListBinder: OfferListCardBinder,
    private val cameraState: CameraState,
    private val cardController: MapCardController,
    private val overlayController: MapOverlayFactory,
    currentOfferPosition: Int,
) {
    private val positions = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    private var selected = currentOfferPosition
    private var cameraPlaced = false
    private var movedByGesture = false

    fun start() {
        val map = googleMapFactory()
        map.setOnMarkerClickListener { marker ->
            val position = marker.tag as? Int ?: return@setOnMarkerClickListener false
            callbacks.onMarkerSelected(position)
            if (offerListBinder.setShown(true)) callbacks.onOfferListShown()
            selected = position
            overlayController.select(position)
            positions.tryEmit(position)
            true
        }
        map.setOnMapClickListener {
            if (offerListBinder.setShown(false)) callbacks.onOfferListHidden()
        }
        map.setOnCameraMoveStartedListener { reason ->
            movedByGesture = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        }
        map.setOnCameraIdleListener {
            val previous = cameraState.position
            val current = map.cameraPosition
            cameraState.position = current
            if (previous != null && cameraPlaced) {
                if (previous.zoom != current.zoom) {
                    callbacks.onZoomChanged(current.zoom)
                } else if (movedByGesture && previous.target != current.target) {
                    callbacks.onMapDragged()
                }
            }
        }
    }

    /** The positions of the offers whose markers were tapped. */
    fun positionUpdates(): Flow<Int> = positions

    /** The card list settled on [position]: its marker is selected and brought into view. */
    fun selectPosition(position: Int) {
        if (position != selected) {
            callbacks.onOfferListSwiped(selected, position)
            selected = position
        }
        overlayController.select(position)
        val location = cardController.locationOf(position) ?: return
        if (!cardController.isOnScreen(position)) {
            cameraController.moveTo(googleMapFactory(), location)
        }
    }

    /** The offers changed: their markers are drawn again; the first offers place the camera. */
    fun refresh() {
        if (feed.itemCount == 0) return
        overlayController.draw(selected, lifecycleScope, cardController)
        if (cameraPlaced) return
        val map = googleMapFactory()
        val restored = cameraState.position
        val bounds = overlayController.bounds()
        when {
            restored != null -> cameraController.restore(map, restored)
            bounds != null -> cameraController.show(map, bounds, overlayController.padding())
            else -> return
        }
        cameraPlaced = true
    }

    fun onLowMemory() {
        overlayController.release()
    }
}
