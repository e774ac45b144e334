package ui.theme.vector

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import ui.theme.component.ButtonVariation

/**
 * Supplies the decorative background vector a button draws behind its content. The theme defines
 * no such artwork for any variation, so the state holds null and buttons show only their colors and
 * border.
 */
class ButtonVectorProvider {
    @Composable
    fun rememberVector(variation: ButtonVariation): State<ImageVector?> =
        remember(variation) { mutableStateOf(null) }
}
