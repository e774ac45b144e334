/*
 * Creates a new CameraPositionState with its default camera position on each call.
 */
package feature.map.screen

import com.google.maps.android.compose.CameraPositionState

class MapStateFactory : () -> CameraPositionState {
    override fun invoke(): CameraPositionState = CameraPositionState()
}
