package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Colors of a [RatingBar]: the filled part and the track behind it.
 */
@Immutable
data class RatingColors(
    val activeColorP: Color,
    val inactiveColorP: Color,
) {
    companion object {
        /** The theme's rating colors, as given by [HtgRatingColors.default]. */
        @Composable
        fun defaults(): RatingColors {
            val colors = HtgRatingColors.default()
            return RatingColors(activeColorP = colors.activeColor, inactiveColorP = colors.inactiveColor)
        }
    }
}
