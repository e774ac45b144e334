/*
 * Holds a composable lambda that draws the small switch thumb icon, tinted with whatever
 * LocalContentColor is current where it runs.
 */
package ui.theme.component

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import icons.groups.GeneralIcons
import icons.general.vector.SwitchThumb

object HtgSwitchSingletons {

    val lambda1: @Composable () -> Unit = {  HtgIcon(
        icon = GeneralIcons.SwitchThumb,
        size = ComponentSize.Small12,
        tint = IconTint(LocalContentColor.current)
    )}

}
