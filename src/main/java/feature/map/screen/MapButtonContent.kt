/*
 * Draws a pill button with the given label whose click reaches onClick only when enabled.
 */
package feature.map.screen

import androidx.compose.runtime.Composable
import buttons.PillButton
import design.BoxContentScope

internal class MapButtonContent(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val label: String,
) {
    @Composable
    fun BoxContentScope.invoke() {
        PillButton(
            onClick = if (enabled) onClick else { {} },
            text = label
        )
    }
}
