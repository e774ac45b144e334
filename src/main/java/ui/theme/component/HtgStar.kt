package ui.theme.component

import ui.theme.foundation.content
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import ui.modifier.extractModifier
import ui.modifier.dpToPx
import icons.general.getStarFilledIcon
import icons.groups.GeneralIcons
import ui.theme.AppTheme as HtgTheme

/**
 * A Star icon with the ability to show a percentage filled.
 *
 * @param fraction The percentage that the star should be filled. Valid values are between 0 and 1 where:
 * 1 - star is filled
 * 0.5 - star is filled halfway
 * 0 - star is empty
 */
@Composable
fun HtgStar(
    fraction: Float,
    modifier: StarSizeModifier = StarSizeModifier,
    starColor: Color = HtgTheme.colors.content.starFilled,
    fillColor: Color = HtgTheme.colors.background.starEmpty,
    starSize: StarSize = StarSize.Medium16) {
    val starVector = rememberVectorPainter(GeneralIcons.getStarFilledIcon.getVector())
    val starSizeDp = starSize.dp
    // Canvas drawing works in pixels, so the dp size is converted once here.
    val starSizePx = dpToPx(starSizeDp)
    // Keyed on the modifier and size, so the chain is rebuilt only when either changes.
    val modifierSize = remember(modifier, starSizeDp) {
        Modifier
            .size(starSizeDp)
            .then(modifier.extractModifier())
    }

    Canvas(modifier = modifierSize) {
        // Forces a square draw at the requested size, whatever the icon's intrinsic size is.
        val drawSize = starVector.intrinsicSize.copy(width = starSizePx, height = starSizePx)
        with(starVector) {
            draw(
                size = drawSize,
                colorFilter = ColorFilter.tint(starColor))
        }

        // The part right of the filled fraction is painted over with the second color.
        if (fraction < 1) {
            val width = size.width
            val height = size.height
            // Only the area right of starSizePx * fraction is repainted in fillColor. For example,
            // fraction 0.25 on a 40px star repaints from x=10. Fraction 0 repaints the whole star,
            // and values of 1 or more skip this pass.
            clipRect(
                left = (starSizePx * fraction),
                top = 0.0f,
                right = width,
                bottom = height,
                clipOp = ClipOp.Intersect
            ) {
                with(starVector) {
                    draw(
                        size = drawSize,
                        colorFilter = ColorFilter.tint(fillColor))
                }
            }
        }
    }
}
