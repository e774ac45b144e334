package mapstate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.maps.android.compose.CameraPositionState
import feature.map.screen.MapController

/** The map's markers and camera, kept across recompositions. */
@Composable
fun rememberMapState(camera: CameraPositionState): MapController = remember(camera) { MapController(camera) }
