package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.Dp

/** Modifier of a single star; the same chain as [StarSizeModifier]. */
typealias StarModifier = StarSizeModifier

/** The star's size in dp. */
val StarSize.dp: Dp
    @Composable get() = Dp(getDp(currentComposer, 0))

/**
 * One star of a rating, filled by [rating]: 1 or more fills it, 0 or less leaves it empty, and a
 * value between fills that fraction from the start.
 */
@Composable
fun RatingStar(
    rating: Float,
    modifier: StarSizeModifier = StarSizeModifier,
    starSize: StarSize = StarSize.Medium16,
) = HtgStar(
    fraction = rating.coerceIn(0f, 1f),
    modifier = modifier,
    starSize = starSize,
)
