/*
 * Draws theme icons in Compose from an IconAsset or a duotone provider. The public IconAsset
 * overload turns the asset into an IconProvider through toIconProvider and hands it to a private
 * overload. That overload resolves a Dp size, builds a remembered modifier and then draws an Icon
 * from a vector or painter, or a Lottie animation. AppDuatoneIcon instead builds a two-color
 * vector and draws it untinted at the icon size.
 */
package ui.theme.component

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.compose.theme.textUnitToDp
import icons.IconProvider as DuotoneImageVectorProvider
import ui.icon.IconAsset
import ui.modifier.extractModifier
import ui.theme.foundation.AppLottieAnimation
import shared.compose.VectorSource

@Composable
fun AppIcon(
    icon: IconAsset,
    size: ComponentSize,
    color: IconSet,
    contentDescription: String? = null,
    @SuppressLint("ModifierParameter")
    modifier: SizingModifier = SizingModifier.DEFAULT
) {
    // The asset is converted to a provider on every composition, and then all drawing happens in
    // the private overload.
    AppIcon(toIconProvider(icon), size, color, contentDescription, modifier)
}

@Composable
fun AppDuatoneIcon(
    icon: DuotoneImageVectorProvider,
    size: IconSize,
    color: DuatoneIconColor,
    contentDescription: String? = null,
    @SuppressLint("ModifierParameter")
    modifier: SizingModifier = SizingModifier.DEFAULT
) {
    // This is recomputed when size.value or the modifier changes.
    val modifierState = remember(size.value, modifier) {
        // Here the size is added after extractModifier, so a size already in the extracted chain
        // is the outer constraint and takes precedence over size.value.
        modifier.extractModifier()
            .size(size.value)
    }
    // Both colors are passed into the vector itself. This call runs on every composition because
    // it is not remembered.
    val imgVector = icon.getDuotoneVector(color.normal, color.extraLight)

    Icon(
        imageVector = imgVector,
        contentDescription = contentDescription,
        modifier = modifierState,
        tint = Color.Unspecified // no tint, so both tones keep the colors of the vector
    )
}

/** A two-tone icon of the icon sets; its first tone takes [color]. */
@Composable
fun AppIcon(
    icon: DuotoneImageVectorProvider,
    size: ComponentSize,
    color: IconSet,
    contentDescription: String? = null,
    @SuppressLint("ModifierParameter")
    modifier: SizingModifier = SizingModifier.DEFAULT
) = HtgIcon(icon, size, color, contentDescription, modifier)

@Composable
private fun AppIcon(
    icon: IconProvider,
    size: ComponentSize,
    color: IconSet,
    contentDescription: String? = null,
    @SuppressLint("ModifierParameter")
    modifier: SizingModifier = SizingModifier.DEFAULT
) {
    // Only CustomTextUnit needs converting: its text unit becomes Dp through textUnitToDp, while
    // every other size already carries a Dp value.
    val updatedSize = when (size) {
        is ComponentSize.CustomTextUnit -> textUnitToDp(size.textUnit)
        else -> size.value
    }

    // The key is the resolved Dp rather than the size object, so two sizes that resolve to the
    // same Dp reuse the same chain.
    val modifierState = remember(updatedSize, modifier) {
        modifier
            .run {
                // When the size is Dp.Unspecified, no size is added and the modifier keeps its own
                // sizing. Unlike the duotone path, the size here is applied before
                // extractModifier.
                if (updatedSize != Dp.Unspecified) {
                    size(updatedSize)
                } else {
                    this
                }
            }
            .extractModifier()
    }
    // Vector and painter providers are tinted with color.tint. A provider of any other type draws
    // nothing.
    when (icon) {
        is IconProvider.ImageVectorProvider -> {
            Icon(
                imageVector = icon.imageVector,
                contentDescription = contentDescription,
                modifier = modifierState,
                tint = color.tint
            )
        }

        is IconProvider.PainterProvider -> {
            Icon(
                painter = icon.painter,
                contentDescription = contentDescription,
                modifier = modifierState,
                tint = color.tint
            )
        }

        is IconProvider.ResourceProvider -> {
            // The color argument is not used for animations.
            LottieAnimation(
                properties = icon.resource,
                modifier = modifierState,
                contentDescription = contentDescription
            )
        }

        else -> {
        }
    }
}

/**
 * The checks run in order: VectorSource first, then AppLottieAnimation. Any other asset falls back
 * to its imageVector, so an asset matching both types takes the painter path.
 */
@Composable
private fun toIconProvider(
    icon: IconAsset
): IconProvider {
    return when (icon) {
        is VectorSource -> {
            IconProvider.PainterProvider(icon.painter)
        }
        is AppLottieAnimation -> {
            IconProvider.ResourceProvider(icon.htgLottieProperties)
        }
        else -> {
            IconProvider.ImageVectorProvider(icon.imageVector)
        }
    }
}
