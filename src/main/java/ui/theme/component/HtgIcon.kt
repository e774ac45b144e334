/*
 * Icon composables wrap the Material3 Icon for four icon sources: ImageVector, Painter,
 * single-tone IconProvider2, which is turned into a vector, and two-tone IconProvider. Every
 * overload sizes the icon through iconModifier, which turns a ComponentSize into a dp size added
 * to the caller's modifier. Single-tone icons pass the tint of the IconSet on to Icon. The
 * two-tone icon builds its colors into the vector and asks Icon for no tint. The ItemLabel
 * overloads forward to the matching HtgIcon with their parameters renamed.
 */
package ui.theme.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import app.compose.theme.textUnitToDp
import icons.IconProvider
import icons.IconProvider2
import icons.LocalDuotoneColors
import ui.modifier.ModifierWrapper
import ui.modifier.extractModifier

/** Modifier of icons. */
typealias IconModifier = SizingModifier

/** Modifier of icons. */
typealias HtgIconModifier = SizingModifier

/**
 * An icon of [size], tinted as [tint] says. [ComponentSize.Unspecified] leaves the size to the
 * modifier or the icon's own size.
 */
@Composable
fun HtgIcon(
    icon: ImageVector,
    size: ComponentSize = ComponentSize.Medium16,
    tint: IconSet = IconSet.Default,
    contentDescription: String? = null,
    modifier: ModifierWrapper = IconModifier,
) {
    // The tint of the IconSet recolors the whole vector in one color.
    Icon(
        imageVector = icon,
        contentDescription = contentDescription,
        modifier = iconModifier(modifier, size),
        tint = tint.tint,
    )
}

/**
 * The Painter version works like the ImageVector one, with the same sizing and a tint over the
 * whole image.
 */
@Composable
fun HtgIcon(
    icon: Painter,
    size: ComponentSize = ComponentSize.Medium16,
    tint: IconSet = IconSet.Default,
    contentDescription: String? = null,
    modifier: ModifierWrapper = IconModifier,
) {
    Icon(
        painter = icon,
        contentDescription = contentDescription,
        modifier = iconModifier(modifier, size),
        tint = tint.tint,
    )
}

/** A single-tone icon of the icon sets. */
@Composable
fun HtgIcon(
    icon: IconProvider2,
    size: ComponentSize = ComponentSize.Medium16,
    tint: IconSet = IconSet.Default,
    contentDescription: String? = null,
    modifier: ModifierWrapper = IconModifier,
) = HtgIcon(icon.getVector(), size, tint, contentDescription, modifier)

/**
 * A two-tone icon: its first tone takes [tint], its second the theme's secondary duotone color.
 */
@Composable
fun HtgIcon(
    icon: IconProvider,
    size: ComponentSize = ComponentSize.Medium16,
    tint: IconSet = IconSet.Default,
    contentDescription: String? = null,
    modifier: ModifierWrapper = IconModifier,
) {
    // Both tones are built into the vector. The second tone comes from LocalDuotoneColors, which
    // provideColors derives from the current color scheme.
    val vector = icon.getDuotoneVector(tint.tint, LocalDuotoneColors.current.secondary())
    // Color.Unspecified makes Icon draw the vector's own colors. Any tint here would paint both
    // tones in a single color.
    Icon(
        imageVector = vector,
        contentDescription = contentDescription,
        modifier = iconModifier(modifier, size),
        tint = androidx.compose.ui.graphics.Color.Unspecified,
    )
}

/**
 * The caller's ModifierWrapper is turned into a plain Modifier, and a size is added when the
 * ComponentSize resolves to a dp value.
 */
@Composable
private fun iconModifier(modifier: ModifierWrapper, size: ComponentSize): Modifier {
    // A CustomTextUnit size is converted through textUnitToDp. Every other size is read from its
    // dp value directly.
    val dp = when (size) {
        is ComponentSize.CustomTextUnit -> textUnitToDp(size.textUnit)
        else -> size.dp
    }
    // The caller's modifiers come first in the chain, and the size is appended after them.
    val base = modifier.extractModifier()
    return if (dp != Dp.Unspecified) base.size(dp) else base
}

/**
 * An icon as an item's label: [icon] in [iconSize], tinted as [iconTint].
 */
@Composable
fun ItemLabel(
    icon: IconProvider2,
    iconSize: ComponentSize = ComponentSize.Medium16,
    iconTint: IconSet = IconSet.Default,
    contentDescription: String? = null,
    modifier: ModifierWrapper = IconModifier,
) = HtgIcon(icon, iconSize, iconTint, contentDescription, modifier)

/**
 * The ImageVector label forwards to the vector icon, so its tint covers the whole icon.
 */
@Composable
fun ItemLabel(
    icon: ImageVector,
    iconSize: ComponentSize = ComponentSize.Medium16,
    iconTint: IconSet = IconSet.Default,
    contentDescription: String? = null,
    modifier: ModifierWrapper = IconModifier,
) = HtgIcon(icon, iconSize, iconTint, contentDescription, modifier)

/**
 * The two-tone label keeps the theme's secondary duotone color and applies iconTint only to the
 * first tone.
 */
@Composable
fun ItemLabel(
    icon: IconProvider,
    iconSize: ComponentSize = ComponentSize.Medium16,
    iconTint: IconSet = IconSet.Default,
    contentDescription: String? = null,
    modifier: ModifierWrapper = IconModifier,
) = HtgIcon(icon, iconSize, iconTint, contentDescription, modifier)
