/*
 * Moves the map camera with a prepared camera update and then reports the bounds the map ends up
 * showing. Selectable cards that are animated get an animated move, and all others jump straight
 * there.
 */
package feature.map.screen

import com.google.android.gms.maps.CameraUpdate
import com.google.maps.android.compose.CameraPositionState
import com.teldevo.shared.common.model.filters.GeoBounds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

private class BoundsLoader(
    private val card: MarkerModel.MarkerCategory.CameraMove,
    private val mapState: CameraPositionState,
    private val request: CameraUpdate,
    private val onBounds: (GeoBounds?) -> Unit,
) {
    suspend fun load(scope: CoroutineScope) {
        if ((card as MarkerModel.MarkerCategory.CameraMove.Selectable).animated) {
            try {
                mapState.animate(request)
            } catch (e: CancellationException) {
                // ensureActive rethrows when this coroutine itself is cancelled, so only an
                // animation stopped from elsewhere falls through to the bounds report.
                currentCoroutineContext().ensureActive()
                // An interrupted animation still reports the current bounds below
            }
        } else {
            mapState.move(request)
        }
        // Null is passed when the map has no projection or visible region yet, so the callback
        // must cope with missing bounds.
        onBounds(
            mapState.projection?.visibleRegion?.latLngBounds?.toGeoBounds(),
        )
    }
}
