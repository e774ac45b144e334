package mapcamera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.maps.android.compose.CameraPositionState
import feature.map.screen.MapStateFactory

/** The map's camera, kept across recompositions. */
@Composable
fun rememberMapCameraState(): CameraPositionState = remember(calculation = MapStateFactory())
