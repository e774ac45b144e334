/*
 * Shows a full-size card telling the user that an offer can't be booked. A padded column stacks a
 * warning icon, a title, a description and a full-width primary button. One isBookedOut flag,
 * passed to three private helpers, picks either the booked-out strings or the not-available
 * strings, so all three texts always match the same case. The column reports its visibility
 * through onVisible.
 */
package app.checkout.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources.StringResources
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier as Modifier
import tracking.SelectionItem
import ui.modifier.fillMaxWidth
import ui.modifier.fillMaxSize as matchParentSize
import ui.modifier.onVisibilityChanged
import ui.modifier.padding
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText as HtgTextString
import ui.theme.component.ItemLabel
import ui.theme.component.ComponentSize
import ui.theme.component.IconSet
import ui.theme.component.SpacerModifier
import ui.theme.component.TextModifier
import ui.theme.component.button
import ui.theme.stringResource
import icons.general.getWarningIcon

/**
 * Every argument has a default: with none given, the card shows the not-available texts, and its
 * click and visibility callbacks do nothing.
 */
@Composable
fun OfferUnavailableCard(
    isBookedOut: Boolean = false,
    onClick: () -> Unit = {},
    onVisible: (SelectionItem) -> Unit = {},
) {
    // Recreated only when the visibility callback changes
    val visibilityCallback: (SelectionItem) -> Unit = remember(onVisible) { { onVisible(it) } }
    HtgColumn(
        modifier =
            Modifier
                .padding(HtgTheme.spacing.regular)
                .matchParentSize()
                .onVisibilityChanged(visibilityCallback),
    ) {
        HtgSpacer(height = HtgTheme.spacing.regular)
        // The label gets only an icon: the warning icon at medium size, tinted with the theme's
        // primary error color.
        ItemLabel(
            icon = HtgTheme.icons.general.getWarningIcon,
            iconSize = ComponentSize.Medium,
            iconTint = IconSet.Solid(HtgTheme.colors.getError().getPrimary()),
        )
        HtgSpacer(height = HtgTheme.spacing.regular)
        HtgTextString(
            text = getTitle(isBookedOut),
            modifier = TextModifier.fillMaxWidth(),
            style = HtgTheme.fonts.title,
        )
        HtgSpacer(height = HtgTheme.spacing.regular)
        HtgTextString(
            text = getDescription(isBookedOut),
            modifier = TextModifier.fillMaxWidth(),
            style = HtgTheme.fonts.body,
        )
        // This weighted spacer takes the column's leftover height, which pushes the button to the
        // bottom of the card.
        HtgSpacer(modifier = SpacerModifier.weight(1f), height = HtgTheme.spacing.regular)
        // Clicks go straight to onClick; only the button's label changes with isBookedOut.
        button(
            onClick = onClick,
            modifier = ButtonModifier.fillMaxWidth(),
            variation = ButtonVariation.Primary,
            text = getButtonLabel(isBookedOut),
        )
    }
}

/**
 * Each of the three helpers reads one string resource chosen by isBookedOut: true gives the
 * booked-out text, false the not-available one.
 */
@Composable
private fun getButtonLabel(isBookedOut: Boolean): String =
    if (isBookedOut) {
        stringResource(StringResources.app_booking_offer_booked_out_cta)
    } else {
        stringResource(StringResources.app_booking_offer_not_available_cta)
    }

@Composable
private fun getDescription(isBookedOut: Boolean): String =
    if (isBookedOut) {
        stringResource(StringResources.app_booking_offer_booked_out_description)
    } else {
        stringResource(StringResources.app_booking_offer_not_available_description)
    }

@Composable
private fun getTitle(isBookedOut: Boolean): String =
    if (isBookedOut) {
        stringResource(StringResources.app_booking_offer_booked_out_title)
    } else {
        stringResource(StringResources.app_booking_offer_not_available_title)
    }
