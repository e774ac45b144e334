/*
 * Draws the info icon as a disc tinted from the current icon colors and shares one lazily created
 * instance through HtgIcons.info.
 */
package icons.general

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.HtgIcons
import icons.IconProvider2
import icons.localIconColors

/** The info icon; placeholder art: a solid disc on a 16x16 viewport. */
class InfoIcon : IconProvider2 {
    @Composable
    override fun getVector(): ImageVector = ImageVector.Builder(
        name = "Info", defaultWidth = 16.dp, defaultHeight = 16.dp, viewportWidth = 16f, viewportHeight = 16f,
    ).apply {
        path(fill = SolidColor(localIconColors().current.iconTint())) {
            moveTo(8f, 1f)
            // The end point stops just short of the start, since an arc that ends where it begins
            // draws nothing, so this one sweeps nearly the whole circle of radius 7.
            arcTo(7f, 7f, 0f, true, true, 7.99f, 1f)
            close()
        }
    }.build()
}

private val infoIcon by lazy { InfoIcon() }

val HtgIcons.info: InfoIcon get() = infoIcon
