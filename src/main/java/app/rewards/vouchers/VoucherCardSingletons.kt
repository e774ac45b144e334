/*
 * Holds reusable composable lambdas for voucher cards: row-scoped content for the expired,
 * redeemed and payment-failed statuses and the booking-value row, plus two cards with no-op click
 * handlers. Because they are properties of an object, every caller gets the same lambda instance
 * instead of building a new one on each composition.
 */
package app.rewards.vouchers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.resources.StringResources
import app.ui.modifier.RowScopeWrapper
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.BadgeVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.ModifierBuilder
import ui.theme.component.SizeModifier
import ui.theme.component.badge
import ui.theme.foundation.getFaded

object VoucherCardSingletons {
    val expiredStatusLambda: @Composable RowScopeWrapper.() -> Unit = {
        badge(
            text = stringResource(StringResources.app_rewards_voucher_status_expired),
            variation = BadgeVariation.Critical,
        )
    }

    /**
     * The weighted spacer takes all leftover row width and pushes the text to the far end. The
     * fixed spacer after it still keeps a horizontal gap when the row is full.
     */
    val redeemedStatusLambda: @Composable RowScopeWrapper.() -> Unit = {
        badge(
            text = stringResource(StringResources.app_rewards_voucher_status_redeemed),
            variation = BadgeVariation.Informational,
        )
        HtgSpacer(modifier = SizeModifier.weight(1f))
        HtgSpacer(width = HtgTheme.spacing.horizontalSpace)
        HtgText(
            text = stringResource(StringResources.app_rewards_voucher_payment_after_checkout),
            style = HtgTheme.fonts.primary,
        )
    }

    /**
     * Same layout as the redeemed row, but the trailing text is smaller and centred vertically
     * against the badge.
     */
    val paymentFailedLambda: @Composable RowScopeWrapper.() -> Unit = {
        badge(
            text = stringResource(StringResources.app_rewards_voucher_status_payment_failed),
            variation = BadgeVariation.Critical,
        )
        HtgSpacer(modifier = SizeModifier.weight(1f))
        HtgSpacer(width = HtgTheme.spacing.horizontalSpace)
        HtgText(
            text = stringResource(StringResources.app_rewards_voucher_information_missing),
            modifier = ModifierBuilder.alignVertical(Alignment.CenterVertically),
            style = HtgTheme.fonts.small,
        )
    }

    /**
     * The left text takes all width not used by the reward text, so the reward label keeps its
     * natural width at the right edge.
     */
    val bookingValueLambda: @Composable RowScopeWrapper.() -> Unit = {
        HtgText(
            text = stringResource(StringResources.app_rewards_voucher_booking_value_min),
            modifier = ModifierBuilder.weight(1f),
            style = HtgTheme.fonts.small.getFaded(),
        )
        HtgSpacer(width = HtgTheme.spacing.horizontalSpace)
        HtgText(
            text = stringResource(StringResources.app_rewards_voucher_reward),
            style = HtgTheme.fonts.small.getFaded(),
        )
    }

    /**
     * The empty click handler leaves this card with no tap action.
     */
    val emptyActionLambda = @Composable {
        CustomVoucherCard(onBookNowClick = {})
    }

    val previewLambda = @Composable {
        InviteFriendsCard(onInviteNowClick = {})
    }

}
