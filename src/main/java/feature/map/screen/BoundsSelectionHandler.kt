/*
 * Turns each GeoBounds it receives into a BoundsSelected map action and sends it to the action
 * callback.
 */
package feature.map.screen

import com.teldevo.shared.common.model.filters.GeoBounds

private class BoundsSelectionHandler(
    private val onAction: (MarkerModel.MapAction) -> Unit,
) : (GeoBounds) -> Unit {
    override fun invoke(it: GeoBounds) {
        onAction(MarkerModel.MapAction.BoundsSelected(it))
    }
}
