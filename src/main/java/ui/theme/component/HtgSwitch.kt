package ui.theme.component

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/**
 * A switch in the theme's colors. A checked switch shows the thumb icon of
 * [HtgSwitchSingletons]; without [onCheckedChange] the switch only displays [checked].
 */
@Composable
fun HtgSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        thumbContent = if (checked) HtgSwitchSingletons.lambda1 else null,
        enabled = enabled,
        colors = ThemeSwitchDefaults.INSTANCE.getColors(currentComposer, 0),
    )
}
