package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import ui.theme.component.ComponentSize
import ui.theme.component.HtgIcon
import ui.theme.component.IconSet

/** An icon as an item's label: [icon] in [iconSize], tinted as [iconTint]. */
@Composable
fun ItemLabel(icon: Painter, iconSize: ComponentSize, iconTint: IconSet, contentDescription: String?) =
    HtgIcon(icon, iconSize, iconTint, contentDescription)

/** A square gap of [size]. */
@Composable
fun HtgSpacer(size: Dp) = ui.theme.component.HtgSpacer(width = size, height = size)

/** A line of text in the theme's default style. */
@Composable
fun HtgText(text: String) = ui.theme.component.HtgText(text)
