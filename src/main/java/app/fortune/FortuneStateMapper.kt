/*
 * Converts the view model's ViewState into the display model and resolves every string during
 * composition. The variant is chosen in a fixed order: a won prize first, then an error, then the
 * spin screen as the fallback.
 */
package app.fortune

import androidx.compose.runtime.Composable
import resources.ResourceStrings
import app.resources.StringResources
import ui.theme.AppResources as ComposeStrings

internal class FortuneStateMapper(
) {
    @Composable
    fun map(state: ScreenReview.ViewState): FortuneScreenState {
        return FortuneScreenState(
            isOpen = state.isOpen(),
            type = getType(state)
        )
    }

    @Composable
    private fun getType(state: ScreenReview.ViewState): FortuneScreenState.ScreenType {
        // A prize yields Success only when isWon is true. With a prize that is not won, control
        // falls through, so an error still takes precedence; without an error, Spin shows the
        // prize as pickedVoucherLabel.
        state.prize()?.let {
            if (state.isWon()) {
                // The voucher text is the prize_value string with the literal token [PRIZE]
                // replaced by the prize label. For example, a label "10% off" fills that token,
                // and a string without the token is returned unchanged.
                return FortuneScreenState.ScreenType.Success(
                    title = ComposeStrings.stringResource(StringResources.app_fortune_prize_title),
                    description = ComposeStrings.stringResource(StringResources.app_fortune_prize_subtitle),
                    voucherLabel = ComposeStrings.stringResource(
                        StringResources.app_fortune_prize_value,
                    ).replace("[PRIZE]", it.label),
                    viewRewardsLabel = ComposeStrings.stringResource(StringResources.app_fortune_prize_view_rewards),
                    searchHomesLabel = ComposeStrings.stringResource(StringResources.app_fortune_prize_search_homes),
                )
            }
        }

        state.error()?.let {
            // Only the AlreadyPlayed failure gets its own screen; every other failure maps to the
            // generic Error variant.
            if (it == ScreenReview.Failure.AlreadyPlayed) {
                return FortuneScreenState.ScreenType.AlreadyDone(
                    title = ComposeStrings.stringResource(StringResources.app_fortune_already_played_title),
                    description = ComposeStrings.stringResource(StringResources.app_fortune_already_played_subtitle),
                    viewRewardsLabel = ComposeStrings.stringResource(StringResources.app_fortune_already_played_view_rewards),
                )
            } else {
                return FortuneScreenState.ScreenType.Error(
                    title = ComposeStrings.stringResource(StringResources.app_fortune_error_title),
                    description = ComposeStrings.stringResource(StringResources.app_fortune_error_subtitle),
                    searchHomesLabel = ComposeStrings.stringResource(StringResources.app_fortune_error_search_homes),
                )
            }
        }

        // Reached only when there is no error and no won prize. The title goes through
        // getStringWithBrandName, and the voucher list keeps the order of state.vouchers().
        return FortuneScreenState.ScreenType.Spin(
            title = ResourceStrings.getStringWithBrandName(ComposeStrings.stringResource(StringResources.app_fortune_spin_title)),
            description = ComposeStrings.stringResource(StringResources.app_fortune_spin_subtitle),
            availableVouchers = state.vouchers().map { it.label },
            pickedVoucherLabel = state.prize()?.label
        )
    }
}
