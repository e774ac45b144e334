/*
 * Draws a dismissible card that invites the user to turn on notifications. It shows a bell icon, a
 * title, a subtitle and an outlined button, with a close icon button at the end. Both buttons
 * report through the single onClick callback, as NotificationButtonClick or CloseBanner, and the
 * default callback ignores them.
 */
package app.lorrorix.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.lorrorix.ScreenReview
import app.resources.StringResources
import ui.modifier.ChainableModifier
import ui.modifier.background
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import app.ui.modifier.HtgColumn
import app.ui.modifier.ModifierChain
import app.ui.modifier.HtgRow as htgRow
import icons.general
import icons.general.close
import icons.general.notification
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonVariation
import ui.theme.component.ComponentSize
import ui.theme.component.HtgIconButton
import ui.theme.component.HtgIconButtonModifier
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.IconSet
import ui.theme.component.ItemLabel
import ui.theme.component.SizingModifier
import ui.theme.component.button
import ui.theme.foundation.foundationTokens
import ui.theme.foundation.roundedShape

@Composable
internal fun StayNotifiedCard(
    onClick: (ScreenReview.Event) -> Unit = {},
) {
    // The same rounded shape is used to draw the card background, so its corners follow the
    // theme's card radius.
    val shape = roundedShape(HtgTheme.radius.card())
    val spacing = HtgTheme.spacing.medium()
    // The row pads only the start and bottom. The icon and the text column take their own top
    // padding, and the close button has its own token padding instead of an end inset.
    htgRow(
        modifier = ChainableModifier
            .fillMaxWidth()
            .background(
                color = HtgTheme.colors.background().card(),
                shape = shape,
            )
            .padding(start = spacing, bottom = spacing),
        vertical = Alignment.Top,
    ) {
        // Its top padding matches the column's, so the icon lines up with the title.
        ItemLabel(
            icon = HtgTheme.shapes.general.notification,
            iconSize = ComponentSize.XLarge24,
            iconTint = IconSet.Default,
            contentDescription = null,
            modifier = SizingModifier.Companion.padding(top = HtgTheme.spacing.medium()),
        )
        HtgSpacer(width = HtgTheme.spacing.medium())
        // Weight 1 lets the text column take all the width left after the icon, the spacer and the
        // close button, which pushes the close button to the end.
        HtgColumn(modifier = ModifierChain.weight(1f).padding(top = spacing)) {
            HtgText(
                text = stringResource(StringResources.app_booking_notification_banner_title),
                style = HtgTheme.fonts.title(),
            )
            HtgSpacer(height = HtgTheme.spacing.small())
            HtgText(
                text = stringResource(StringResources.app_booking_notification_banner_subtitle),
                style = HtgTheme.fonts.body(),
            )
            HtgSpacer(height = HtgTheme.spacing.medium())
            button(
                onClick = { onClick(ScreenReview.Event.NotificationButtonClick) },
                text = stringResource(StringResources.app_booking_notification_banner_button_title),
                variation = ButtonVariation.PrimaryOutline,
                size = ButtonSize.Small,
            )
        }
        // Because the row aligns its children to the top, this button stays in the top corner
        // however tall the text grows.
        HtgIconButton(
            onClick = { onClick(ScreenReview.Event.CloseBanner) },
            modifier = HtgIconButtonModifier.padding(foundationTokens().buttonPadding()),
            size = ComponentSize.Large20,
            icon = HtgTheme.shapes.general.close,
            iconSet = IconSet.CloseTint,
            contentDescription = null,
        )
    }
}
