/*
 * Sends the Location map action each time it is invoked, taking no arguments.
 */
package feature.map.screen

private class LocationSelectedAction(
    private val onAction: (MarkerModel.MapAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(MarkerModel.MapAction.Location)
    }
}
