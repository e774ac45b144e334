package ld

import android.content.Intent
import android.os.Bundle
import com.google.android.gms.maps.model.CameraPosition
import providers.OfferProviders

/** Where the map's camera stands; null until it was moved or restored. */
class CameraState(var position: CameraPosition? = null)

/**
 * Keeps the map screen's state across a re-creation: the camera and the selected offer (its
 * position and the id of its row in [feed]).
 */
class MapStateManager(private val feed: OfferProviders) {

    private val cameraState = CameraState()

    /** The offer position the screen opens on: the saved one, else the one [intent] asks for. */
    var offerPosition: Int = 0
        private set

    fun restoreState(intent: Intent, savedInstanceState: Bundle?) {
        offerPosition = savedInstanceState?.getInt(KEY_POSITION)
            ?: intent.getIntExtra(KEY_POSITION, 0)
        cameraState.position = savedInstanceState?.getParcelable(KEY_CAMERA)
    }

    fun cameraState(): CameraState = cameraState

    fun saveState(outState: Bundle, position: Int) {
        outState.putInt(KEY_POSITION, position)
        feed.getItem(position)?.let { outState.putLong(KEY_ITEM_ID, it.id) }
        cameraState.position?.let { outState.putParcelable(KEY_CAMERA, it) }
    }

    private companion object {
        const val KEY_POSITION = "current_offer_position"
        const val KEY_ITEM_ID = "feed_item_id"
        const val KEY_CAMERA = "map_camera"
    }
}
