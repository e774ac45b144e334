/*
 * Wraps a tapped pin, or null when there is no pin, in a MarkerTapped action and forwards it.
 */
package feature.map.screen

private class MarkerTapHandler(
    private val onAction: (MarkerModel.MapAction) -> Unit,
) : (MarkerModel.MarkerCategory.Pin?) -> Unit {
    override fun invoke(pin: MarkerModel.MarkerCategory.Pin?) {
        onAction(MarkerModel.MapAction.MarkerTapped(pin))
    }
}
