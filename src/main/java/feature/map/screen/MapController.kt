package feature.map.screen

import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.compose.CameraPositionState
import markerassets.MarkerAssetFactory
import offers.feed.MarkerChanges
import offers.feed.MarkerDiffer

/**
 * Keeps the map's markers in step with the screen's: each new list is diffed against the last one
 * shown ([MarkerDiffer]) and the changes applied to the map ([MapMarkerUpdater]) once the map is
 * attached; markers given before that are shown on attach.
 */
class MapController(val cameraState: CameraPositionState) {
    private val differ = MarkerDiffer()
    private val updater = MapMarkerUpdater()
    private var map: GoogleMap? = null
    private var latest: Pair<List<MarkerModel.MarkerCategory.Item>, MarkerAssetFactory>? = null

    fun attach(map: GoogleMap) {
        this.map = map
        latest?.let { (markers, assets) -> show(markers, assets) }
    }

    fun show(markers: List<MarkerModel.MarkerCategory.Item>, assets: MarkerAssetFactory) {
        latest = markers to assets
        val map = map ?: return
        val update = differ.diff(markers)
        if (!update.isEmpty) updater.applyUpdate(MarkerChanges.of(update, assets), map)
    }
}
