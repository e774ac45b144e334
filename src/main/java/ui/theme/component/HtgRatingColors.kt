/*
 * Pairs an active and an inactive color for a rating display. default() reads the theme, so it can
 * only be called during composition. It falls back to the primary container color and the neutral
 * content color.
 */
package ui.theme.component

import ui.theme.foundation.container
import androidx.compose.runtime.Composable
import ui.theme.foundation.primary
import androidx.compose.ui.graphics.Color
import ui.theme.AppTheme as HtgTheme

data class HtgRatingColors(
    val activeColor: Color,
    val inactiveColor: Color
) {
    companion object {
        @Composable
        fun default(
            activeColor: Color = HtgTheme.colors.primary.container,
            inactiveColor: Color = HtgTheme.colors.neutral.content
        ) = HtgRatingColors(
            activeColor,
            inactiveColor
        )
    }
}
