/*
 * Draws a fully rounded Material button with a text label, optional leading and trailing icons, a
 * notification counter and a loading state. The public HtgPillButton builds the label content and
 * hands it to the private HtgPillButtonImpl. That function sets the ripple and content colors,
 * renders the Button and centres the content in a row. While loading, a progress indicator fades
 * in over the label row in the same centred box, and the row fades out.
 */
@file:Suppress("DEPRECATION_ERROR")

package ui.theme.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import ui.modifier.ChainableModifier
import app.ui.modifier.HtgBox
import app.ui.modifier.RowScopeWrapper
import app.ui.modifier.AppRow
import ui.modifier.extractModifier
import ui.modifier.graphicsLayerFull
import ui.modifier.paddingEdges
import ui.theme.foundation.value
import androidx.compose.animation.AnimatedVisibility
import ui.theme.AppTheme as HtgTheme
import shared.compose.ColoredRippleTheme
import shared.compose.setElevationAndTonalBackground
import icons.IconProvider2

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun HtgPillButtonImpl(
    onClick: () -> Unit,
    modifier: PillButtonModifier = PillButtonModifier.DEFAULT,
    variant: ButtonVariant = ButtonVariant.Primary,
    enabled: Boolean = true,
    selected: Boolean = false,
    colors: PillButtonColors = PillButtonColors.colors(),
    contentPadding: PaddingValues = PillButtonDefaults.INSTANCE.paddingValues(),
    content: @Composable RowScopeWrapper.() -> Unit,
) {
    // These values apply to the Button and everything inside it. HtgText later reads
    // LocalContentColor.current, so the label takes the enabled or disabled content color chosen
    // here. Turning enforcement off keeps the Button from being enlarged to the minimum touch
    // size.
    CompositionLocalProvider(
        LocalRippleTheme provides ColoredRippleTheme(color = colors.rippleColor()),
        LocalMinimumInteractiveComponentEnforcement provides false,
        LocalContentColor provides (if (enabled) colors.contentColor() else colors.disabledContentColor()),
    ) {
        // Only an enabled Primary button gets the theme elevation. Basic buttons and all disabled
        // buttons pass Dp.Unspecified.
        val elevation = when (enabled) {
            true -> when (variant) {
                ButtonVariant.Primary -> HtgTheme.elevation.value
                ButtonVariant.Basic -> Dp.Unspecified
            }
            false -> Dp.Unspecified
        }

        // Passing elevation = null stops Button from drawing its own elevation, so the elevation
        // comes only from the modifier. The modifier uses the same RoundedCornerShape(50) as the
        // Button, so its background matches the outline. A 50 percent corner radius makes both
        // ends semicircular.
        Button(
            onClick = onClick,
            modifier = modifier.extractModifier().setElevationAndTonalBackground(
                elevation = elevation,
                shape = RoundedCornerShape(50),
            ),
            enabled = enabled,
            elevation = null,
            shape = RoundedCornerShape(50),
            border = colors.border(variant, selected),
            colors = colors.buttonColors(variant),
            contentPadding = contentPadding,
        ) {
            AppRow(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) { content() }
        }
    }
}

@Composable
fun HtgPillButton(
    onClick: () -> Unit,
    text: String,
    modifier: PillButtonModifier = PillButtonModifier.DEFAULT,
    variant: ButtonVariant = ButtonVariant.Primary,
    leadingIcon: IconProvider2? = null,
    trailingIcon: IconProvider2? = null,
    notificationCounter: Int? = null,
    enabled: Boolean = true,
    selected: Boolean = false,
    isLoading: Boolean = false,
    colors: PillButtonColors = PillButtonColors.colors(),
) {

    // No contentPadding is passed here, so the PillButtonDefaults padding applies.
    HtgPillButtonImpl(
        onClick = onClick,
        modifier = modifier,
        variant = variant,
        enabled = enabled,
        selected = selected,
        colors = colors,
    ) {
        // The box stacks the indicator and the label row on the same centre point.
        HtgBox(
            contentAlignment = Alignment.Center,
        ) {
            AnimatedVisibility(
                visible = isLoading,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Passing isLoading as enabled means the indicator receives false while it fades
                // out after loading ends.
                HtgProgressIndicator(
                    color = colors.progressColor(),
                    enabled = isLoading,
                )
            }

            // The label row fades out while the progress indicator is shown
            val iconsAlpha by animateFloatAsState(
                targetValue = if (isLoading) 0f else 1f,
            )

            // Alpha hides the row without removing it from layout, so the button keeps its width
            // while loading. For example, when isLoading becomes true, iconsAlpha animates from 1
            // to 0 while the row still measures as before.
            AppRow(
                modifier = ChainableModifier.graphicsLayerFull(
                    alpha = iconsAlpha,
                ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The spacer is added only with an icon, so a text-only button has no leading gap.
                leadingIcon?.let {
                    HtgIcon(
                        icon = it,
                        size = ComponentSize.Medium16,
                        contentDescription = null,
                    )
                    HtgSpacer(width = HtgTheme.spacing.medium)
                }
                HtgText(
                    text = text,
                    style = HtgTheme.fonts.label,
                    color = LocalContentColor.current,
                )

                trailingIcon?.let {
                    HtgSpacer(width = HtgTheme.spacing.medium)
                    HtgIcon(
                        icon = it,
                        size = ComponentSize.Medium16,
                        contentDescription = null,
                    )
                }
                // The nullable count is passed straight through. The start padding separates the
                // counter from the text or the trailing icon.
                HtgNotificationCounter(
                    count = notificationCounter,
                    modifier = ChainableModifier.paddingEdges(start = HtgTheme.spacing.medium),
                )
            }
        }
    }
}
