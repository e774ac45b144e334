/*
 * Sends the BackPressed event from the shared MVI base events each time it is invoked, taking no
 * arguments.
 */
package feature.map.screen

import app.savedstate.BaseMviViewModel

private class MapTypeSelectedAction(
    private val onAction: (BaseMviViewModel.Events) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(BaseMviViewModel.Events.BackPressed)
    }
}
