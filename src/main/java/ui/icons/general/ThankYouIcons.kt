/*
 * Exposes general icons on GeneralIcons. The calendar is drawn here, tinted from the local icon
 * colors, and share and info reuse existing icons.
 */
package ui.icons.general

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.HtgIcons
import icons.IconProvider2
import icons.general.getShareIcon
import icons.general.info as infoIcon
import icons.groups.GeneralIcons
import icons.localIconColors

/** The calendar icon; placeholder art: a solid square on a 16x16 viewport. */
private object CalendarIcon : IconProvider2 {
    /**
     * The vector is rebuilt on each composition that reads it.
     */
    @Composable
    override fun getVector(): ImageVector = ImageVector.Builder(
        name = "Calendar", defaultWidth = 16.dp, defaultHeight = 16.dp, viewportWidth = 16f, viewportHeight = 16f,
    ).apply {
        // The tint is read from the local icon colors at composition, so it follows the
        // surrounding icon color.
        path(fill = SolidColor(localIconColors().current.iconTint())) {
            // The rectangle covers x 2 to 14 and y 3 to 14, so it is 12 wide and 11 tall.
            moveTo(2f, 3f); lineTo(14f, 3f); lineTo(14f, 14f); lineTo(2f, 14f); close()
        }
    }.build()
}

val GeneralIcons.calendar: IconProvider2 get() = CalendarIcon

/**
 * Reuses the existing share icon rather than a new drawing.
 */
val GeneralIcons.share: IconProvider2 get() = getShareIcon

/**
 * Aliases the library's info icon, imported as infoIcon to avoid a clash with this property's
 * name.
 */
val GeneralIcons.info: IconProvider2 get() = HtgIcons.infoIcon
