/*
 * Sends the Reset map action each time it is invoked, taking no arguments.
 */
package feature.map.screen

private class ResetActionHandler(
    private val onAction: (MarkerModel.MapAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(MarkerModel.MapAction.Reset)
    }
}
