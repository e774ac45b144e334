package ta

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/** Moves the map's camera. */
class MoveCameraController {

    fun moveTo(map: GoogleMap, target: LatLng) {
        map.animateCamera(CameraUpdateFactory.newLatLng(target))
    }

    /** Shows all of [bounds], [padding] pixels inside the map's edges; a single place is shown close up. */
    fun show(map: GoogleMap, bounds: LatLngBounds, padding: Int) {
        if (bounds.northeast == bounds.southwest) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, SINGLE_OFFER_ZOOM))
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
        }
    }

    fun restore(map: GoogleMap, position: CameraPosition) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(position))
    }

    private companion object {
        const val SINGLE_OFFER_ZOOM = 13f
    }
}
