/*
 * Draws the notification icon as a triangle tinted from the current icon colors. Because it is an
 * object, one instance serves GeneralIcons.notification without any cache.
 */
package icons.general

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.IconProvider2
import icons.groups.GeneralIcons
import icons.localIconColors

/** The notification (bell) icon; placeholder art: a solid triangle on a 16x16 viewport. */
object NotificationIcon : IconProvider2 {
    @Composable
    override fun getVector(): ImageVector = ImageVector.Builder(
        name = "Notification", defaultWidth = 16.dp, defaultHeight = 16.dp, viewportWidth = 16f, viewportHeight = 16f,
    ).apply {
        path(fill = SolidColor(localIconColors().current.iconTint())) {
            // The apex sits at the top centre (8, 1), and the base runs along y = 14 from x 15 to
            // x 1 before closing back to the apex.
            moveTo(8f, 1f); lineTo(15f, 14f); lineTo(1f, 14f); close()
        }
    }.build()
}

val GeneralIcons.notification: IconProvider2 get() = NotificationIcon
