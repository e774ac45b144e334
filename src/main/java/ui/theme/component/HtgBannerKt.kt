package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import ui.modifier.ChainableModifier
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgRow
import icons.general.getAngleRightMediumIcon
import icons.general.getCloseIcon
import theme.shared.annotatedstring.AnnotatedText
import ui.modifier.background
import ui.modifier.border
import ui.modifier.clickable
import ui.modifier.clip
import ui.modifier.extractModifier
import ui.modifier.padding
import ui.modifier.size
import ui.modifier.then
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.container
import ui.theme.foundation.getStrong
import ui.theme.foundation.image
import ui.theme.foundation.roundedShape
import ui.theme.component.AppImage as HtgImage

/**
 * A banner displays prominent information with full-bleed to users.
 *
 * @param body The text displayed on the banner body.
 * @param variation the variation of the banner, See [BannerVariation]
 * @param modifier the modifier for the banner
 * @param title The title of the banner
 * @param image The image on the left side of the banner
 * @param primaryButton An optional button.
 * @param secondaryButton An optional button
 * @param interaction The interaction type of the banner, either a navigation chevron at the end of the banner or a close button.
 */
@Composable
fun HtgBanner(
    body: AnnotatedText,
    modifier: BannerModifier = BannerModifier.Default,
    variation: BannerVariation = BannerVariation.Default,
    title: String? = null,
    image: SearchImage? = null,
    primaryButton: HtgBannerButton? = null,
    secondaryButton: HtgBannerButton? = null,
    interaction: BannerInteraction? = null,
) {
    // One shape is shared by the background, border and click clip so their outlines line up.
    val shape = roundedShape(HtgTheme.radius.container)

    val border = variation.borderColor
    // Content is centered vertically for Navigate, where no buttons are drawn, and top-aligned
    // otherwise.
    HtgRow(
        ChainableModifier.then(modifier.extractModifier())
            .background(variation.backgroundColor, shape)
            .let {
                // The border is drawn only when the variation defines a border color.
                if (border != null) it.border(HtgTheme.spacing.borderWidth, border, shape) else it
            }
            .let {
                if (interaction?.type == BannerInteraction.InteractionType.Navigate && interaction.onClick != null) {
                    // Clipping before clickable keeps the press ripple inside the rounded corners.
                    // Only Navigate with a non-null onClick makes the whole banner clickable;
                    // Close uses its own icon button instead.
                    it.clip(shape).clickable(onClick = interaction.onClick)
                } else {
                    it
                }
            }
            .padding(HtgTheme.spacing.regular),
        vertical = if (interaction?.type == BannerInteraction.InteractionType.Navigate) Alignment.CenterVertically else Alignment.Top,
    ) {
        if (image != null) {
            when (image) {
                is SearchImage.Image -> {
                    HtgImage(
                        imageProvider = image.imageProvider,
                        modifier = StyleModifier.size(HtgTheme.spacing.imageSize).clip(roundedShape(HtgTheme.radius.image)),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            HtgSpacer(width = HtgTheme.spacing.regular)
        }

        // Weight 1 makes the text column take the remaining width, pushing the close or chevron
        // icon to the end.
        HtgColumn(ColumnModifier.weight(1f)) {
            if (title != null) {
                HtgText(
                    text = title,
                    style = HtgTheme.fonts.body.getStrong(),
                )

                HtgSpacer(height = HtgTheme.spacing.small)
            }
            HtgText(
                text = body,
                style = HtgTheme.fonts.body,
            )
            if (primaryButton != null || secondaryButton != null) {
                // With Navigate the whole banner is the click target, so buttons are never drawn
                // in that case, even if they were passed.
                if (interaction?.type != BannerInteraction.InteractionType.Navigate) {
                    HtgSpacer(height = HtgTheme.spacing.regular)
                    // Horizontal layout for the buttons
                    HtgRow(vertical = Alignment.CenterVertically) {
                        // Primary button
                        primaryButton?.let {
                            val id = it.title
                            // With fill set to false, each button takes at most an equal share of
                            // the row but can stay narrower than it.
                            button(
                                onClick = it.onClick,
                                text = id,
                                modifier = ButtonModifier.weight(1f, false),
                                variation = variation.outlineType,
                                size = ButtonSize.Small,
                            )
                        }
                        // Spacer if both buttons are present
                        if (primaryButton != null && secondaryButton != null) {
                            // The gap is added only between two buttons, so a lone button has no
                            // trailing space.
                            HtgSpacer(width = HtgTheme.spacing.regular)
                        }
                        // Secondary button if available
                        secondaryButton?.let {
                            val id = it.title
                            button(
                                onClick = it.onClick,
                                text = id,
                                modifier = ButtonModifier.weight(1f, false),
                                variation = variation.fillType,
                                size = ButtonSize.Small,
                            )
                        }
                    }
                }
            }
        }

        // The leading gap is added only when there is a trailing icon to separate.
        if (interaction != null) {
            HtgSpacer(width = HtgTheme.spacing.regular)
            when (interaction.type) {
                BannerInteraction.InteractionType.Close -> {
                    HtgIconButton(
                        onClick = interaction.onClick,
                        icon = HtgTheme.icons.general.getCloseIcon,
                        size = IconSize.Small,
                        iconSet = IconSet.Default,
                    )
                }
                BannerInteraction.InteractionType.Navigate -> {
                    // The chevron is only a visual cue and has no click handler of its own; taps
                    // reach the clickable row.
                    HtgIcon(HtgTheme.icons.general.getAngleRightMediumIcon, IconSize.Small, IconSet.Default)
                }
            }
        }
    }
}

/**
 * A banner displays prominent information with full-bleed to users.
 *
 * @param body The text displayed on the banner body.
 * @param variation the variation of the banner, See [BannerVariation]
 * @param modifier the modifier for the banner
 * @param title The title of the banner
 * @param image The image on the left side of the banner
 * @param primaryButton An optional button.
 * @param secondaryButton An optional button
 * @param interaction The interaction type of the banner, either a navigation chevron at the end of the banner or a close button.
 */
@Composable
fun HtgBanner(
    body: String,
    modifier: BannerModifier = BannerModifier.Default,
    variation: BannerVariation = BannerVariation.Default,
    title: String? = null,
    image: SearchImage? = null,
    primaryButton: HtgBannerButton? = null,
    secondaryButton: HtgBannerButton? = null,
    interaction: BannerInteraction? = null,
) {
    // Wraps the plain string in AnnotatedText so both overloads render through the same layout.
    HtgBanner(
        body = AnnotatedText(body),
        modifier = modifier,
        variation = variation,
        title = title,
        image = image,
        primaryButton = primaryButton,
        secondaryButton = secondaryButton,
        interaction = interaction,
    )
}
