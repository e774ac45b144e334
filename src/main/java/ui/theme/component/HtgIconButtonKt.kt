/*
 * Builds circular icon buttons on the Material IconButton, taking the background color and icon
 * tint from EnvironmentChangeSaver based on the enabled flag, style and icon set. HtgIconButton
 * places an HtgIcon inside the private IconButtonContent, which builds the modifier chain.
 * HtgSelectableIconButton forwards to HtgIconButton, using the icon and icon set held in a
 * SelectableIconButtonState. rememberSelectableIconState keeps that state across recompositions
 * and writes the current selected flag into it on every call.
 */
package ui.theme.component

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import icons.IconProvider
import ui.modifier.extractModifier
import ui.theme.AppTheme as HtgTheme

@Composable
fun HtgIconButton(
    onClick: () -> Unit,
    modifier: HtgIconButtonModifier = HtgIconButtonModifier,
    enabled: Boolean = true,
    style: SurfaceStyle = SurfaceStyle.Regular,
    size: ComponentSize = ComponentSize.Medium16,
    icon: IconProvider,
    iconSet: IconSet = IconSet.Default,
    contentDescription: String? = null
) {
    IconButtonContent(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        style = style,
        size = size
    ) {
        HtgIcon(
            icon = icon,
            size = size,
            tint = EnvironmentChangeSaver.iconColors(enabled, iconSet).value,
            contentDescription = contentDescription
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun IconButtonContent(
    onClick: () -> Unit,
    modifier: HtgIconButtonModifier = HtgIconButtonModifier,
    enabled: Boolean = true,
    style: SurfaceStyle = SurfaceStyle.Regular,
    size: ComponentSize = ComponentSize.Medium16,
    content: @Composable () -> Unit
) {
    // Lets the button be smaller than the minimum interactive size.
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentEnforcement provides false
    ) {
        IconButton(
            onClick = onClick,
            modifier = with(HtgIconButtonModifier) {
                // Only the Floating style gets elevation, a tonal background and padding; Regular
                // gets just the circular background.
                val elevated = if (style == SurfaceStyle.Floating) {
                    modifier.run { setElevationAndTonalBackground(HtgTheme.elevation.small, CircleShape) }
                } else {
                    modifier
                }
                val background = elevated.background(
                    EnvironmentChangeSaver.backgroundColor(enabled, style).value,
                    CircleShape
                )
                // Padding comes after the background, so the colored circle covers the padded area
                // and the icon sits iconPadding inside it.
                if (style == SurfaceStyle.Floating) background.run { padding(iconPadding) } else background
            }.extractModifier(),
            enabled = enabled,
            content = content
        )
    }
}

@Composable
fun HtgSelectableIconButton(
    onClick: () -> Unit,
    selectableState: SelectableIconButtonState,
    modifier: HtgIconButtonModifier = HtgIconButtonModifier,
    enabled: Boolean = true,
    style: SurfaceStyle = SurfaceStyle.Regular,
    size: ComponentSize = ComponentSize.Medium16,
    contentDescription: String? = null
) {
    HtgIconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        style = style,
        size = size,
        icon = selectableState.currentIcon,
        iconSet = selectableState.currentColor,
        contentDescription = contentDescription
    )
}

/**
 * The getter is composable because it reads the theme spacing, so it can only be read during
 * composition.
 */
private val iconPadding: Dp
    @Composable get() = HtgTheme.spacing.small

@Composable
fun rememberSelectableIconState(
    icon: IconProvider,
    selectedIcon: IconProvider,
    iconSet: IconSet = IconSet.Selectable,
    selectedIconSet: IconSet = IconSet.Selectable,
    selected: Boolean = false
): SelectableIconButtonState {
    // The keys leave out selected, so toggling selected with the same icons keeps the same state
    // object.
    val state = remember(icon, selectedIcon, iconSet, selectedIconSet) {
        SelectableIconButtonState(icon, selectedIcon, iconSet, selectedIconSet, selected)
    }
    // This call keeps that kept object in step with the latest selected value.
    state.setSelected(selected)
    return state
}
