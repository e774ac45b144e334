/*
 * Draws a themed button whose colors, ripple, border, font and minimum size all follow the chosen
 * variation and size, and which can show a progress indicator in place of its label. `button`
 * works out the content color once and passes it down to the ripple, the border, the font and the
 * inner layout. It then wraps a Material Button in overridden composition locals and hands the
 * inner layout to showButtonContent. That function layers an optional background vector under a
 * centered row of icons and text. A disabled or loading button ignores clicks, and a loading
 * button also gets an interaction source that gives no press feedback.
 */
@file:Suppress("DEPRECATION_ERROR")

package ui.theme.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgRow
import ui.modifier.ChainableModifier
import ui.modifier.defaultMinSize
import ui.modifier.graphicsLayerFull
import ui.modifier.padding
import ui.modifier.then
import shared.compose.NoOpInteractionSource
import ui.modifier.toModifier
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.ThemeFont
import ui.theme.foundation.roundedShape
import ui.theme.foundation.button
import ui.theme.foundation.buttonMinWidth
import ui.theme.foundation.buttonPadding
import icons.IconProvider
import ui.theme.vector.ButtonVectorProvider

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun button(
    onClick: () -> Unit,
    text: String? = null,
    modifier: ButtonModifier = ButtonModifier,
    variation: ButtonVariation = ButtonVariation.Primary,
    size: ButtonSize = ButtonSize.Normal,
    leadingIcon: IconProvider? = null,
    trailingIcon: IconProvider? = null,
    enabled: Boolean = true,
    loading: Boolean = false
) {
    val colors = variation.buttonColors()

    // The color is read for the current enabled state and reused below, so the ripple, the border
    // and the text always share one color.
    val contentColor = colors.contentColor(enabled = enabled).value

    val rippleTheme = variation.rippleTheme(color = contentColor)


    // Turning off minimum interactive enforcement stops Material from enlarging the button to its
    // touch-target size, so only minWidth and minHeight below set its size.
    CompositionLocalProvider(
        LocalRippleTheme provides rippleTheme,
        LocalMinimumInteractiveComponentEnforcement provides false
    ) {

        val shape = HtgTheme.radius.button.roundedShape()
        val minWidth = HtgTheme.dimensions.buttonMinWidth
        val minHeight = variation.minHeight(size = size)


        // While loading, this source swaps in a no-op instance, so presses do not show pressed
        // feedback.
        val interactionSource = interactionSource(loading)
        val paddingValues = PaddingValues(HtgTheme.dimensions.buttonPadding)
        // A disabled button draws no border at all, rather than a faded one.
        val borderStroke = if (enabled) variation.border(contentColor) else null


        val defaultModifier = modifier.toModifier().defaultMinSize(minWidth = minWidth, minHeight = minHeight)


        // Button already blocks clicks when disabled, but loading leaves it enabled, so the
        // loading guard here is what drops taps while work is in progress.
        Button(
            onClick = {
                if (loading) return@Button
                if (!enabled) return@Button
                onClick()
            },
            modifier = defaultModifier,
            enabled = enabled,
            interactionSource = interactionSource,
            elevation = null,
            shape = shape,
            border = borderStroke,
            colors = colors,
            contentPadding = paddingValues,
            content = {
                showButtonContent(
                    text = text,
                    variation = variation,
                    font = variation.font(size, contentColor),
                    leadingIcon = leadingIcon,
                    trailingIcon = trailingIcon,
                    minWidth = minWidth,
                    minHeight = minHeight,
                    contentPadding = variation.contentPadding(size),
                    color = contentColor,
                    iconSize = size.iconSize(),
                    enabled = enabled,
                    loading = loading,
                    modifier = Modifier
                )
            }
        )
    }


}

/**
 * Stacks the enabled-only background vector under a row that holds the progress indicator and the
 * label in the same centered box.
 */
@Composable
private fun showButtonContent(
    text: String?,
    variation: ButtonVariation,
    font: ThemeFont,
    leadingIcon: IconProvider?,
    trailingIcon: IconProvider?,
    minWidth: Dp,
    minHeight: Dp,
    contentPadding: PaddingValues,
    color: Color,
    iconSize: Dp,
    enabled: Boolean,
    loading: Boolean,
    modifier: Modifier
) {
    HtgBox {
        if (enabled) {
            // The vector is looked up for each variation. When it is null, no background image is
            // drawn and only the Button's own color shows.
            val value = ButtonVectorProvider().rememberVector(variation).value
            if (value != null) {
                // matchParentSize with FillBounds stretches the vector to the box on both axes,
                // ignoring its aspect ratio.
                AppImage(ImageProvider.ImageVectorImageProvider(value), StyleModifier.instance.matchParentSize(), null, contentScale = ContentScale.FillBounds)
            }
        }

        // The minimum size is applied again here so the content area fills the button even when
        // the label is short.
        HtgRow(
            modifier = ChainableModifier
                .defaultMinSize(minWidth, minHeight)
                .padding(contentPadding)
                .then(modifier),
            horizontal = Arrangement.Center,
            vertical = Alignment.CenterVertically
        ) {
            // The indicator and the label share this centered box, so they overlap instead of
            // sitting side by side.
            HtgBox(contentAlignment = Alignment.Center) {
                AnimatedVisibility(
                    visible = loading,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    HtgProgressIndicator(color, loading)
                }

                // Text and icons stay in place but are hidden while the loading indicator is shown
                HtgRow(
                    modifier = ChainableModifier.graphicsLayerFull(
                        alpha = animateFloatAsState(if (loading) 0f else 1f).value
                    ),
                    vertical = Alignment.CenterVertically
                ) {
                    // A gap is added only between an icon and non-empty text. For example, an icon
                    // with text "" renders alone, with no spacer.
                    if (leadingIcon != null) {
                        buttonIcon(iconSize, leadingIcon)
                        if (!text.isNullOrEmpty()) {
                            HtgSpacer(width = HtgTheme.dimensions.iconGap)
                        }
                    }
                    // An empty string is treated the same as null, so it produces no text node.
                    if (!text.isNullOrEmpty()) {
                        buttonText(text, font)
                    }
                    if (trailingIcon != null) {
                        if (!text.isNullOrEmpty()) {
                            HtgSpacer(width = HtgTheme.dimensions.iconGap)
                        }
                        buttonIcon(iconSize, trailingIcon)
                    }
                }
            }
        }
    }


}

// A loading button gets no press feedback
@Composable
private fun interactionSource(loading: Boolean): MutableInteractionSource =
    if (loading) {
        // Each branch remembers its own instance. Toggling loading switches between the no-op
        // source and a normal one instead of reusing a single source.
        remember { NoOpInteractionSource() }
    } else remember { MutableInteractionSource() }

@Composable
private fun buttonText(text: String, font: ThemeFont) =
    HtgText(text, style = font, textAlign = TextAlign.Center)

/**
 * The tint reads LocalContentColor, which Button sets from the colors given above, so icons follow
 * the enabled or disabled content color.
 */
@Composable
private fun buttonIcon(size: Dp, icon: IconProvider) =
    HtgIcon(icon, IconSize.CustomDp(size), IconTint(LocalContentColor.current), null)
