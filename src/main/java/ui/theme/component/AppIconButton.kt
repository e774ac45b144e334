package ui.theme.component

import androidx.compose.runtime.Composable
import icons.IconProvider

/** Modifier of icon buttons. */
typealias IconButtonModifier = HtgIconButtonModifier

/** The empty icon button modifier, as a default parameter value. */
val HtgIconButtonModifier.Companion.DEFAULT: HtgIconButtonModifier
    get() = HtgIconButtonModifier

/** Same as [HtgIconButton]; [color] tints the icon. */
@Composable
fun AppIconButton(
    onClick: () -> Unit,
    modifier: HtgIconButtonModifier = HtgIconButtonModifier,
    enabled: Boolean = true,
    style: SurfaceStyle = SurfaceStyle.Regular,
    size: ComponentSize = ComponentSize.Medium16,
    icon: IconProvider,
    color: IconSet = IconSet.Default,
    contentDescription: String? = null
) = HtgIconButton(onClick, modifier, enabled, style, size, icon, color, contentDescription)
