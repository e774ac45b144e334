/*
 * Draws a stroked check mark on a 12x12 viewport, tinted from the current icon colors, and shares
 * one eagerly created instance through GeneralIcons.SwitchThumb.
 */
package icons.general.vector

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.IconProvider2
import icons.groups.GeneralIcons
import icons.localIconColors

/**
 * The check mark shown on the thumb of a checked switch, on a 12x12 viewport, stroked in the tint.
 */
class SwitchThumbIcon : IconProvider2 {
    @Composable
    override fun getVector(): ImageVector = ImageVector.Builder(
        name = "SwitchThumb",
        defaultWidth = 12.dp,
        defaultHeight = 12.dp,
        viewportWidth = 12f,
        viewportHeight = 12f
    ).apply {
        // The path has no fill, only a 1.5-unit stroke whose round caps and join soften the ends
        // and the corner.
        path(
            stroke = SolidColor(localIconColors().current.iconTint()),
            strokeLineWidth = 1.5f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round
        ) {
            // The short arm runs down to the corner at (5, 9), then the long arm rises to (9.5,
            // 3.5), and the path stays open.
            moveTo(2.5f, 6.5f)
            lineTo(5f, 9f)
            lineTo(9.5f, 3.5f)
        }
    }.build()
}

private val switchThumb = SwitchThumbIcon()

val GeneralIcons.SwitchThumb: SwitchThumbIcon
    get() = switchThumb
