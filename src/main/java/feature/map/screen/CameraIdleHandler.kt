/*
 * Reports camera idle as a CameraIdle action that carries the visible bounds, or null when no
 * bounds are known.
 */
package feature.map.screen

import com.teldevo.shared.common.model.filters.GeoBounds

private class CameraIdleHandler(
    private val onAction: (MarkerModel.MapAction) -> Unit,
) : (GeoBounds?) -> Unit {
    override fun invoke(bounds: GeoBounds?) {
        onAction(MarkerModel.MapAction.CameraIdle(bounds))
    }
}
