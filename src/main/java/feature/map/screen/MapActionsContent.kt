/*
 * Lays out the map's overlay controls in a box: a loading indicator plus a reset button and a
 * redo-search button. Each button forwards its own map action, and visibility comes from flags on
 * the marker state.
 */
package feature.map.screen

import androidx.compose.runtime.Composable
import design.BoxContentScope
import resources.R
import androidx.compose.ui.res.stringResource

internal class MapActionsContent(
    private val state: MarkerModel.MarkerCategory,
    private val onAction: (MarkerModel.MapAction) -> Unit,
) {
    @Composable
    fun BoxContentScope.invoke() {
        loadingIndicator(state.isLoading)
        mapButton(
            state = state.isResetVisible,
            text = stringResource(R.string.app_map_reset_map),
            onClick = { onAction(MarkerModel.MapAction.ResetMap) },
        )

        // The redo-search button's state is false while loading even after the map has moved,
        // whereas the reset button ignores loading.
        mapButton(
            state = state.hasMovedMap && !state.isLoading,
            text = stringResource(R.string.app_map_redo_search),
            onClick = { onAction(MarkerModel.MapAction.RedoSearch) },
        )
    }
}
