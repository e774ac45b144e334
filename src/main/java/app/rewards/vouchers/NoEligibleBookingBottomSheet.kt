/*
 * Shows a modal sheet telling the user there is no eligible booking, with one button that closes
 * the sheet and then runs the learn-more action. Whether the sheet is shown is decided only by the
 * caller through isVisible; the sheet never hides itself, it only calls dismissRequest.
 */
package app.rewards.vouchers

import androidx.compose.runtime.Composable
import app.resources.StringResources
import app.ui.modifier.HtgColumn
import app.ui.modifier.SelectMenu as HtgSelectMenu
import app.ui.modifier.ModifierImpl
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import ui.modifier.fillMaxWidth
import ui.modifier.then
import ui.theme.component.ButtonModifier
import app.ui.modifier.ModalSheetElement
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText as HtgTextString
import ui.theme.component.button

@Composable
fun NoEligibleBookingBottomSheet(
    isVisible: Boolean,
    dismissRequest: () -> Unit,
    onLearnMoreClick: () -> Unit
) {
    // Tapping outside the sheet and its close button both call the same dismissRequest, so the
    // caller must set isVisible to false there or the sheet stays open.
    HtgSelectMenu(
        expanded = isVisible,
        onDismissRequest = dismissRequest,
        element = ModalSheetElement.CloseButton(dismissRequest),
    ) {
        item {
            // Medium padding on all sides of the content.
            HtgColumn(
                modifier = ModifierImpl.then<ModifierImpl>(Modifier.padding(HtgTheme.spacing.medium))
            ) {
                HtgTextString(
                    text = stringResource(StringResources.app_rewards_list_no_eligible_booking_text),
                    style = HtgTheme.fonts.body
                )

                // The gap between text and button is the same medium spacing used for the padding.
                HtgSpacer(height = HtgTheme.spacing.medium)

                // dismissRequest is called before onLearnMoreClick, so the caller always receives
                // the two callbacks in that order.
                button(
                    onClick = {
                        dismissRequest.invoke()
                        onLearnMoreClick.invoke()
                    },
                    text = stringResource(
                        StringResources.app_rewards_list_no_eligible_booking_action
                    ),
                    modifier = ButtonModifier.fillMaxWidth(),
                    variation = ButtonVariation.Neutral,
                )
            }
        }
    }
}
