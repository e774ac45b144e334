/*
 * Builds a card promoting mobility transfers. compositionMobility takes a default icon, texts and
 * image from resources, wraps each in a private render function inside a lambda, and passes the
 * lambdas to content. content places the icon in a row beside a column that stacks title,
 * subtitle, body and actions in that fixed order, with theme spacers between them. Only
 * onButtonClick has no default, so every caller must supply the click action.
 */
package ui.shared.composition

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import app.resources.R
import app.ui.modifier.BoxModifier
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgFlowRow
import app.ui.modifier.HtgRow
import tordarix.duotone.transfer
import icons.IconProvider
import icons.general.getArrowRightIcon
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonVariation
import ui.theme.component.AppImage
import ui.theme.component.HtgIcon
import ui.theme.component.HtgText
import ui.theme.component.IconSet
import ui.theme.component.HtgSpacer
import ui.theme.component.IconSize
import ui.theme.component.ImageProvider
import ui.theme.component.ModifierBuilder
import ui.theme.component.StyleModifier
import ui.theme.component.button
import ui.modifier.background
import ui.modifier.height
import ui.modifier.padding
import ui.theme.AppResources
import ui.theme.foundation.full
import ui.theme.foundation.roundedShape

/**
 * Defaults are read from string and drawable resources during composition, so callers replace one
 * piece just by passing it; the image has no slot of its own and is drawn beside the subtitle.
 */
@Composable
fun compositionMobility(
    icon: IconProvider = HtgTheme.icons.duotone.transfer,
    title: String = stringResource(R.string.app_mobility_transfers_title),
    subtitle: String = stringResource(R.string.app_mobility_transfers_subtitle),
    image: ImageProvider = ImageProvider.PainterImageProvider(AppResources.painterResource(R.drawable.logo_welcome_pickups)),
    body: String = stringResource(R.string.app_mobility_transfers_body),
    buttonText: String = stringResource(R.string.app_mobility_transfers_button),
    onButtonClick: () -> Unit
) {
    // Arguments are named, so the order of these lambdas does not affect placement; content alone
    // decides that the icon comes first.
    content(
        title = {
            renderTitle(title)
        },
        subtitle = {
            renderSubtitle(subtitle, image)
        },
        body = {
            renderBody(body)
        },
        actions = {
            renderButton(buttonText, onButtonClick)
        },
        icon = {
            renderIcon(icon)
        },
    )
}

@Composable
private fun renderTitle(title: String) {
    HtgText(
        text = title,
        style = HtgTheme.typography.bodyBold,
    )
}

@Composable
private fun renderSubtitle(subtitle: String, image: ImageProvider) {
    // A flow row lets the image wrap under the subtitle when the width runs out; both children are
    // centered vertically.
    HtgFlowRow {
        HtgText(
            text = subtitle,
            modifier = ModifierBuilder.align(Alignment.CenterVertically),
            style = HtgTheme.typography.bodySmall,
        )
        HtgSpacer(width = HtgTheme.spacing.xSmall)
        // Height is pinned to spacing.large and FillHeight scales the width to match, so wide
        // logos grow sideways; the null description marks the image as decorative.
        AppImage(
            imageProvider = image,
            modifier = StyleModifier.height(HtgTheme.spacing.large).align(Alignment.CenterVertically),
            contentDescription = null,
            contentScale = ContentScale.FillHeight
        )
    }
}

@Composable
private fun renderBody(body: String) {
    HtgText(
        text = body,
        style = HtgTheme.typography.body,
    )
}

@Composable
private fun renderButton(text: String, onButtonClick: () -> Unit) {
    // The click callback is passed straight through; the arrow trailing icon is fixed and cannot
    // be changed by callers.
    button(
        onClick = onButtonClick,
        text = text,
        variation = ButtonVariation.PrimaryOutline,
        size = ButtonSize.Small,
        trailingIcon = HtgTheme.icons.general.getArrowRightIcon
    )
}

@Composable
private fun renderIcon(icon: IconProvider) {
    // The full radius rounded shape gives the icon a fully rounded backdrop in the secondary
    // background color.
    HtgBox(
        modifier = BoxModifier
            .background(HtgTheme.colors.background.secondary, HtgTheme.radius.full.roundedShape())
            .padding(HtgTheme.spacing.small),
    ) {
        HtgIcon(
            icon = icon,
            tint = IconSet.Primary,
            size = IconSize.Large,
            contentDescription = null,
        )
    }
}

/**
 * Places the icon next to a column holding title, subtitle, body and actions.
 */
@Composable
fun content(
    title: @Composable () -> Unit,
    subtitle: @Composable () -> Unit,
    body: @Composable () -> Unit,
    actions: @Composable () -> Unit,
    icon: @Composable () -> Unit,
) {
    HtgRow {
        icon()
        HtgSpacer(width = HtgTheme.spacing.medium)
        HtgColumn {
            title()
            subtitle()
            // Spacing is deliberately uneven: small between subtitle and body, medium before the
            // actions, and no spacer between title and subtitle.
            HtgSpacer(height = HtgTheme.spacing.small)
            body()
            HtgSpacer(height = HtgTheme.spacing.medium)
            actions()
        }
    }
}
