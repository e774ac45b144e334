/*
 * Builds the rewards redemption success screen: a top bar with a close icon above a padded,
 * scrollable column holding a duotone success icon, a title, two body messages and a full-width
 * Done button. The screen keeps no state of its own besides its scroll position. Both the close
 * icon and the button only report SuccessEvent values through onEvent, and with the default no-op
 * lambda those taps do nothing.
 */
package rewards.success

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import app.resources.StringResources
import app.ui.modifier.HtgColumn
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import app.ui.modifier.ModifierImpl
import ui.modifier.fillMaxWidth
import ui.modifier.then
import tordarix.duotone.success
import ui.shared.composition.CompositionTopBarLayout
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.ButtonModifier
import ui.theme.component.ComponentSize
import ui.theme.component.DuatoneIconColor
import ui.theme.component.HtgIcon
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.SpacerModifier
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.button
import ui.theme.foundation.getStrong
import rewards.success.SuccessViewModel.SuccessEvent

@Composable
fun SuccessScreen(onEvent: (SuccessEvent) -> Unit = {}) {
    // Remembered across recompositions, so the scroll offset is kept while the screen stays
    // composed.
    val scrollState = rememberScrollState()
    CompositionTopBarLayout(
        navigationStyle = TopBarNavigationIcon.close { onEvent(SuccessEvent.Close) },
    ) {
        // Padding comes first in the chain, so it sits outside the scroll container and stays put
        // while the content scrolls; fillMaxHeight stretches the column to the height it is
        // offered.
        HtgColumn(
            modifier = ModifierImpl.then<ModifierImpl>(
                Modifier
                    .padding(horizontal = HtgTheme.spacing.medium)
                    .navigationBarsPadding()
                    .fillMaxHeight()
                    .verticalScroll(scrollState)
            )
        ) {
            HtgSpacer(height = HtgTheme.spacing.medium)
            HtgIcon(
                icon = HtgTheme.icons.success.getDuotoneVector(DuatoneIconColor.Primary.normal, DuatoneIconColor.Primary.extraLight),
                size = ComponentSize.XLarge,
            )
            HtgText(
                text = stringResource(
                    StringResources.app_rewards_redeem_success_title
                ),
                style = HtgTheme.fonts.title,
            )
            HtgText(
                text = stringResource(
                    StringResources.app_rewards_redeem_success_voucher_redemption_success
                ),
                style = HtgTheme.fonts.body,
            )
            HtgSpacer(height = HtgTheme.spacing.medium)
            HtgText(
                text = stringResource(
                    StringResources.app_rewards_redeem_success_amount_will_be_credited
                ),
                style = HtgTheme.fonts.body.getStrong(),
            )
            // Gets its height from its weight rather than a fixed size, and separates the message
            // block from the Done button.
            HtgSpacer(modifier = SpacerModifier.weight(1f))
            HtgSpacer(height = HtgTheme.spacing.large)
            // Sends OnDoneClick, which the view model handles exactly like the top bar's Close
            // event.
            button(
                onClick = { onEvent(SuccessEvent.OnDoneClick) },
                text = stringResource(
                    StringResources.app_rewards_redeem_success_done_cta
                ),
                modifier = ButtonModifier.fillMaxWidth()
            )
            HtgSpacer(height = HtgTheme.spacing.large)
        }
    }
}
