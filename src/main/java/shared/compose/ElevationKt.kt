@file:OptIn(ExperimentalComposeUiApi::class)

package shared.compose

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.modifier.modifierLocalConsumer
import androidx.compose.ui.modifier.modifierLocalOf
import androidx.compose.ui.modifier.modifierLocalProvider
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.dark
import ui.theme.foundation.gray
import ui.theme.foundation.isLight
import ui.theme.foundation.superLight
import kotlin.math.min

// Accumulated tonal elevation, propagated from parent to child modifiers
private val TonalElevationKey = modifierLocalOf { 0.dp }
internal fun getTonalElevationLocal() = TonalElevationKey

/**
 * Material surfaces use 'color overlay' in order to simulate elevation for dark themes
 * For more accurate results it is better to apply alpha to a color for background and to another color for overlay
 */
internal fun blendColor(
    base: Color,
    overlay: Color,
    fraction: Float
): Color {
    return mixColors(base, overlay, fraction)
}

private fun mixColors(
    color1: Color,
    color2: Color,
    fraction: Float
): Color {
    // A zero fraction returns color1 unchanged, keeping its alpha; the blended path always yields
    // an opaque color.
    if (fraction == 0f) return color1
    // Linear blend per channel: red 0.2 toward 1.0 at fraction 0.25 gives 0.2 * 0.75 + 1.0 * 0.25
    // = 0.4.
    val outFraction = 1 - fraction
    var r = color1.red * outFraction + color2.red * fraction
    var g = color1.green * outFraction + color2.green * fraction
    var b = color1.blue * outFraction + color2.blue * fraction
    // clamping to make sure that colors are valid
    r = min(r, 1f)
    g = min(g, 1f)
    b = min(b, 1f)
    return Color(
        red = r,
        green = g,
        blue = b
    )
}

/**
 * Calculates tonal elevation as a mix of surface color with the overlay color.
 */
internal fun elevationFraction(
    absoluteElevation: Float,
    elevationStep: Float
): Float {
    // No elevation: return 0 to use the base surface color.
    if (absoluteElevation == 0f || absoluteElevation.isNaN()) return 0f
    // There are "thresholds", on which fraction changes depending on [elevationStep] value.
    return if (absoluteElevation <= elevationStep) {
        // Between 0.dp and elevationStep
        (absoluteElevation / elevationStep * 0.125f)
    } else {
        // Above elevationStep
        val shift = 0.125f
        ((absoluteElevation - elevationStep) / elevationStep * 0.05f + shift)
    }
}

@Composable
private fun getElevationStep(): Float {
    return HtgTheme.elevation.small.value
}

@Composable
internal fun getTonalElevationBackgroundBaseColor(): Color {
    return HtgTheme.colors.gray.superLight
}

@Composable
internal fun getTonalElevationBackgroundColor(elevation: Dp): Color {
    val baseColor = getTonalElevationBackgroundBaseColor()
    // Light themes skip the overlay and use the base color as is.
    if (HtgTheme.colors.isLight()) return baseColor
    val overlayColor = getTonalElevationBackgroundOverlayColor()
    val elevationStep = getElevationStep()

    // The blend is recomputed only when a color, the elevation or the step changes.
    val backgroundColor by remember(baseColor, overlayColor, elevation, elevationStep) {
        mutableStateOf(
            blendColor(
                baseColor,
                overlayColor,
                elevationFraction(elevation.value, elevationStep)
            )
        )
    }
    return backgroundColor
}

@Composable
private fun getTonalElevationBackgroundOverlayColor(): Color {
    return HtgTheme.colors.gray.dark
}

/**
 * The elevation layer is implemented by filling the *background* of the components.
 * Applies a shadow together with the tonal background for the given elevation.
 */
fun Modifier.setElevationAndTonalBackground(
    elevation: Dp,
    shape: Shape
): Modifier {
    return shadowAndTonalBackground(elevation, shape)
}

fun Modifier.setTonalBackgroundBasedOnElevation(
    elevation: Dp,
    shape: Shape,
): Modifier = composed {
    if (HtgTheme.colors.isLight()) {
        // set background only, without calculating the tonal elevation color, providing it further down
        background(
            color = getTonalElevationBackgroundBaseColor(),
            shape = shape
        )
    } else {
        // Starts at 0.dp, so the first frame uses the unblended base color until the consumer
        // reads the parent's accumulated elevation.
        val currentElevation = remember { mutableStateOf(0.dp) }
        val backgroundColor = getTonalElevationBackgroundColor(elevation = currentElevation.value)
        modifierLocalConsumer {
            // Once consumed update this elevation, so that we can provide it further down below
            val parentElevation = getTonalElevationLocal().current
            // Elevation accumulates down the tree: a 4.dp surface inside a 2.dp one is colored and
            // propagated as 6.dp.
            currentElevation.value = parentElevation.plus(other = elevation)
        }.modifierLocalProvider(
            key = getTonalElevationLocal()
        ) {
            // here we converting our state value to the variable we can provide and propagate to the child modifiers
            currentElevation.value
        }.background(
            color = backgroundColor,
            shape = shape
            //set the calculated elevation color for all children
        )
    }
}

/**
 * Clipping defaults to on only for positive elevation; the shadow is applied before the tonal
 * background.
 */
private fun Modifier.shadowAndTonalBackground(
    elevation: Dp,
    shape: Shape = RectangleShape,
    clip: Boolean = elevation > 0.dp,
    ambientColor: Color = DefaultShadowColor,
    spotColor: Color = DefaultShadowColor
): Modifier = this
    .shadow(elevation, shape, clip, ambientColor, spotColor)
    .setTonalBackgroundBasedOnElevation(elevation, shape)
