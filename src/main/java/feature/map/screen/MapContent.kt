/*
 * Hooks the map into the controller once the map is available. It installs a marker click listener
 * and then attaches the map to the MapController. A click on a marker tagged with a Pin sends that
 * pin to onResult, and clicks on other markers are dropped.
 */
package feature.map.screen

import androidx.compose.runtime.Composable
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapsComposeExperimentalApi

private class MapContent(
    private val state: MapController,
    private val onResult: (MarkerModel.MarkerCategory.Pin) -> Unit,
) {
    private companion object {
        // Every marker click is consumed, also when the marker carries no pin.
        fun handleResult(onResult: (MarkerModel.MarkerCategory.Pin) -> Unit, marker: Marker): Boolean {
            when (val option = marker.tag) {
                is MarkerModel.MarkerCategory.Pin -> {
                    onResult(option)
                }
            }
            // Returning true tells the map the click is handled, so the default marker behaviour,
            // such as centring the camera or showing an info window, does not run.
            return true
        }
    }

    @OptIn(MapsComposeExperimentalApi::class)
    @Composable
    fun content() {
        MapEffect { map ->
            map.setOnMarkerClickListener { handleResult(onResult, it) }
            state.attach(map)
        }
    }
}
