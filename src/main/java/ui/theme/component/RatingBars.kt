/*
 * Draws a rating out of five either as a horizontal bar on a Canvas or as a row of five stars.
 * RatingBar paints a full-width track in the inactive color, then, for a positive rating, a
 * rounded stroke in the active color from the left edge. RatingStars gives each star the share of
 * the rating left at its position, capped at 1.
 */
package ui.theme.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.modifier.AppRow
import ui.modifier.extractModifier
import ui.theme.AppTheme
import ui.theme.foundation.starSpacing
import ui.theme.component.HtgSpacer as AppSpacer

@Composable
fun RatingBar(
    rating: Float,
    modifier: ModifierExtensions = ModifierExtensions.DEFAULT,
    colors: RatingColors = RatingColors.defaults(),
) {
    val ratingBarSizeModifier: Modifier = Modifier.height(6.dp).width(84.dp)

    // One remembered Path is reused across recompositions and reset before each stroke, so the
    // track and the fill share it.
    val path = remember { mutableStateOf(Path()) }
    Canvas(
        modifier = ratingBarSizeModifier.then(modifier.extractModifier()),
    ) {
        val centerY = size.height / 2
        val max = 5
        // Each point is a fifth of the width, e.g. width 84 and rating 3.5 give a fill ending at
        // 58.8; the rating is first clamped to 0..5.
        val activeWidth: Float = size.width / max * rating.coerceIn(0f, 5f)
        val style = Stroke(width = size.height, cap = StrokeCap.Round)

        // Full-width track
        path.value.reset()
        path.value.moveTo(0f, centerY)
        path.value.lineTo(size.width, centerY)
        drawPath(
            path = path.value,
            style = style,
            color = colors.inactiveColorP,
        )


        // Filled part proportional to the rating
        if (rating > 0) {
            path.value.reset()
            path.value.moveTo(0f, centerY)
            path.value.lineTo(activeWidth, centerY)
            drawPath(
                path = path.value,
                style = style,
                color = colors.activeColorP,
            )
        }
    }
}

@Composable
fun RatingStars(
    rating: Float,
    modifier: ModifierExtensions = ModifierExtensions.DEFAULT,
    spacing: Dp = AppTheme.spacing.starSpacing,
    starSize: StarSize = StarSize.Medium16,
) =
    AppRow(
        modifier = modifier,
    ) {
        for (index in 0..4) {
            // Rating 2.3 gives star values 1, 1, 0.3, -0.7 and -1.7; negative values are passed on
            // as they are.
            RatingStar(
                rating = Math.min(1f, rating - index),
                starSize = starSize,
            )
            // Skipped after the last star, so five stars get four gaps.
            if (index < 4) {
                AppSpacer(
                    width = spacing
                )
            }
        }
    }
