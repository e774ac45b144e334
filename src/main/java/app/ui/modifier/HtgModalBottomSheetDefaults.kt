/*
 * Gathers the default look of modal bottom sheets, reading colors and shape from the current app
 * theme.
 */
package app.ui.modifier

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.roundedShape

object HtgModalBottomSheetDefaults {

    val sheetElevation: Dp = 0.dp

    val backgroundColor: Color @Composable get() = HtgTheme.colors.surface.background

    val contentColor: Color @Composable get() = HtgTheme.colors.surface.content

    /**
     * The scrim is the surface content color at 32% opacity, read during composition so it follows
     * theme changes.
     */
    val scrimColor: Color @Composable get() = HtgTheme.colors.surface.content.copy(alpha = 0.32f)

    val sheetShape: RoundedCornerShape @Composable
    get() = HtgTheme.spacing.standard.roundedShape()
}
