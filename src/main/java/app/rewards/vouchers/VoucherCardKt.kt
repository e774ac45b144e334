package app.rewards.vouchers

import app.resources.StringResources
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgRow
import app.util.formatTitle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ui.icons.payment
import ui.icons.payment.Gift
import ui.icons.payment.Tag
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.BadgeVariation
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonVariation
import ui.theme.component.ComponentSize
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgTextAnnotated
import ui.theme.component.HtgTextString
import ui.theme.component.HtgTextTypography
import ui.theme.component.ItemLabel
import ui.theme.component.badge
import ui.theme.component.button
import ui.theme.component.divider
import ui.theme.foundation.getFaded
import ui.theme.foundation.getStrong
import ui.theme.foundation.roundedShape
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.appendLink
import theme.shared.annotatedstring.buildAnnotatedText
import theme.shared.annotatedstring.replaceLink
import app.rewards.vouchers.VoucherCardState
import app.rewards.vouchers.VoucherStatus
import app.rewards.vouchers.RewardTier

@Composable
fun CustomVoucherCard(onClick : () -> Unit){
  HtgColumn(
    modifier = Modifier
      .background(
        color = HtgTheme.elevation.surface,
        shape = roundedShape(HtgTheme.radius.medium),
      )
      .padding(HtgTheme.spacing.medium),
  ) {
    ItemLabel.Icon(
      icon = HtgTheme.icons.payment.Gift,
      size = ComponentSize.XLarge,
      typography = HtgTextTypography.MenuItem,
      color = null,
      modifier = Modifier
        .fillMaxWidth(),
    )

    HtgSpacer(height = HtgTheme.spacing.medium)

    // The `!!` throws a NullPointerException whenever formatTitle returns null for this string, so
    // that call must return a value for this resource.
    HtgTextString(
      text = stringResource(StringResources.app_rewards_list_card_custom_voucher_title).formatTitle()!!,
      font = HtgTheme.fonts.title,
      textAlign = TextAlign.Center,
      modifier = Modifier.fillMaxWidth(),
    )

    HtgTextString(
      text =  stringResource(StringResources.app_rewards_list_card_custom_voucher_subtitle),
      font = HtgTheme.fonts.body.getFaded(),
      textAlign = TextAlign.Center,
      modifier = Modifier.fillMaxWidth(),
    )

    HtgSpacer(height = HtgTheme.spacing.medium)

    button(text = stringResource(StringResources.app_rewards_list_card_custom_voucher_action), onClick = onClick, size = ButtonSize.Small, variation = ButtonVariation.PrimaryOutline, modifier = Modifier.align(Alignment.CenterHorizontally))
  }
}

/**
 * This card is built from the no-vouchers strings, and its action button uses the default
 * variation instead of the outline one.
 */
@Composable
fun InviteFriendsCard(onClick: () -> Unit) {
  HtgColumn(
    modifier = Modifier
      .background(
        color = HtgTheme.elevation.surface,
        shape = roundedShape(HtgTheme.radius.medium),
      )
      .padding(HtgTheme.spacing.medium),
  ) {
    ItemLabel.Icon(
      icon = HtgTheme.icons.payment.Tag,
      size = ComponentSize.XLarge,
      typography = HtgTextTypography.MenuItem,
      color = null,
      modifier = Modifier
        .fillMaxWidth(),
    )

    HtgSpacer(height = HtgTheme.spacing.medium)

    HtgTextString(
      text = stringResource(StringResources.app_rewards_list_card_no_vouchers_title),
      font = HtgTheme.fonts.title,
      textAlign = TextAlign.Center,
      modifier = Modifier.fillMaxWidth(),
    )

    HtgTextString(
      text = stringResource(StringResources.app_rewards_list_card_no_vouchers_subtitle),
      font = HtgTheme.fonts.body.getFaded(),
      textAlign = TextAlign.Center,
      modifier = Modifier.fillMaxWidth(),
    )

    HtgSpacer(height = HtgTheme.spacing.medium)

    button(text = stringResource(StringResources.app_rewards_list_invite_friends_action), onClick = onClick, size = ButtonSize.Small, modifier = Modifier.align(Alignment.CenterHorizontally))
  }
}

@Composable
fun VoucherCard(
  state: VoucherCardState,
  onRedeemClick: () -> Unit,
  onContactSupportClick: () -> Unit,
  onTermsClick : () -> Unit,
) {
  // This uses the same surface colour, rounded shape and padding as the two promotional cards
  // above.
  HtgColumn(
    modifier = Modifier
      .background(
        color = HtgTheme.elevation.surface,
        shape = roundedShape(HtgTheme.radius.medium),
      )
      .padding(HtgTheme.spacing.medium),
  ) {
    HtgRow {
      // The label takes the remaining width so the icon stays at the row's end.
      HtgTextString(
        text = state.label,
        font = HtgTheme.fonts.title,
        modifier = Modifier
          .weight(1f),
      )
      HtgSpacer(width = HtgTheme.spacing.small)
      ItemLabel.Icon(
        icon = HtgTheme.icons.payment.Tag,
        size = ComponentSize.XLarge,
        typography = HtgTextTypography.MenuItem,
        color = null,
      )
    }

    HtgSpacer(height = HtgTheme.spacing.xSmall)

    HtgTextString(
      text = stringResource(StringResources.app_rewards_voucher_get_money_back_on_booking),
      font = HtgTheme.fonts.caption,
    )

    HtgSpacer(height = HtgTheme.spacing.medium)
    divider()
    HtgSpacer(height = HtgTheme.spacing.medium)
    HtgRow {
      // The "[DATE]" token must appear literally in the string resource. String.replace swaps
      // every occurrence, and text without the token is shown unchanged, with no date.
      HtgTextString(
        text = stringResource(StringResources.app_rewards_voucher_expires_on).replace("[DATE]", state.expiresOn),
        font = HtgTheme.fonts.label.getFaded(),
        modifier = Modifier
          .weight(1f),
      )
      HtgSpacer(width = HtgTheme.spacing.medium)
      HtgTextString(
        text = stringResource(StringResources.app_rewards_voucher_voucher_code),
        font = HtgTheme.fonts.label.getFaded(),
      )
    }

    HtgRow {
      // The resource text is expected to contain a "[TERMS]" token, which replaceLink swaps for
      // the clickable terms link built below.
      val linkedText = AnnotatedText(stringResource(StringResources.app_rewards_voucher_terms_of_service_apply))
      val termsLink = buildAnnotatedText {
        // Tapping the link runs onTermsClick. The link text comes from its own resource, so it can
        // be worded apart from the surrounding sentence.
        appendLink(stringResource(StringResources.app_rewards_voucher_terms_of_service)) { onTermsClick() }
      }
      HtgTextAnnotated(
        text = linkedText.replaceLink(
          "[TERMS]",
          termsLink,
        ),
        font = HtgTheme.fonts.label.getFaded(),
        modifier = Modifier
          .weight(1f)
          .align(Alignment.CenterVertically),
      )
      HtgSpacer(width = HtgTheme.spacing.medium)
      HtgTextString(
        text = state.code,
        font = HtgTheme.fonts.caption,
      )
    }
    HtgSpacer(height = HtgTheme.spacing.medium)
    divider()
    HtgSpacer(height = HtgTheme.spacing.medium)
    VoucherStatusViewGroup(state.voucherStatus, onRedeemClick, onContactSupportClick)
  }
}

/**
 * This is an extension on HtgColumnScope so each status branch adds its items straight into the
 * card's column. The empty default callbacks mean a tap does nothing when a caller omits them.
 * VoucherCard always passes both.
 */
@Composable
private fun HtgColumnScope.VoucherStatusViewGroup(
  status: VoucherStatus,
  onRedeemClick: () -> Unit = {},
  onContactSupportClick: () -> Unit = {},
) {
  // Each VoucherStatus subtype gets its own footer. Only ReadyToRedeem offers a redeem action, and
  // only PaymentFailed offers a support action.
  when (status) {
    is VoucherStatus.Available -> {
      // With an empty tier list, an Available voucher shows nothing below the last divider, not
      // even the booking-value header.
      if (status.tiers.isNotEmpty()) {
        VoucherTiers(status.tiers)
      }
    }
    is VoucherStatus.ReadyToRedeem -> {
      badge(
        text = stringResource(StringResources.app_rewards_voucher_status_ready_to_redeem),
        variation = BadgeVariation.Success,
      )
      HtgSpacer(height = HtgTheme.spacing.medium)
      // The trailing spacer sits inside the check so an empty tier list leaves a single medium gap
      // between the badge and the button.
      if (status.tiers.isNotEmpty()) {
        VoucherTiers(status.tiers)
        HtgSpacer(height = HtgTheme.spacing.medium)
      }
      button(
        text = stringResource(StringResources.app_rewards_voucher_redeem_now),
        onClick = onRedeemClick,
        size = ButtonSize.Small,
        modifier = Modifier.fillMaxWidth(),
      )
    }
    is VoucherStatus.Paid -> badge(
      text = stringResource(StringResources.app_rewards_voucher_status_paid),
      variation = BadgeVariation.Success,
    )
    is VoucherStatus.Redeemed -> HtgRow(verticalAlignment = Alignment.CenterVertically) {
      badge(
        text = stringResource(StringResources.app_rewards_voucher_status_redeemed),
        variation = BadgeVariation.Success,
      )

      HtgTextString(
        text = stringResource(StringResources.app_rewards_voucher_recieved_amount),
        font = HtgTheme.fonts.label,
      )
    }
    is VoucherStatus.Expired -> HtgRow {
      badge(
        text = stringResource(StringResources.app_rewards_voucher_status_expired),
        variation = BadgeVariation.Neutral,
      )

      HtgTextString(
        text = stringResource(StringResources.app_rewards_voucher_sorry_this_voucher_has_expired),
        font = HtgTheme.fonts.label,
      )
    }
    is VoucherStatus.BookingCanceled -> badge(
      text = stringResource(StringResources.app_rewards_voucher_status_booking_cancelled),
      variation = BadgeVariation.Neutral,
    )
    is VoucherStatus.PaymentFailed -> {
      HtgRow {
        HtgTextString(
          text = stringResource(StringResources.app_rewards_voucher_payment_failed_helper_text),
          font = HtgTheme.fonts.label.getFaded(),
        )
      }
      HtgSpacer(height = HtgTheme.spacing.medium)
      // The button's loading state follows status.isCustomerSupportLoading, so the caller must
      // emit a new status to start or stop the spinner.
      button(
        text = stringResource(StringResources.app_rewards_voucher_contact_customer_support),
        variation = ButtonVariation.PrimaryOutline,
        onClick = onContactSupportClick,
        isLoading = status.isCustomerSupportLoading,
        size = ButtonSize.Small,
        modifier = Modifier.fillMaxWidth(),
      )
    }
  }
}

@Composable
private fun VoucherTiers(tiers: List<RewardTier>) {
  HtgColumn(modifier = Modifier.fillMaxWidth()) {
    HtgRow {
      HtgTextString(
        text = stringResource(StringResources.app_rewards_voucher_booking_value),
        font = HtgTheme.fonts.caption.getStrong(),
      )
    }
    // A large spacer goes above every tier, including the first, which separates the header from
    // the first row.
    tiers.forEach { tier ->
      HtgSpacer(height = HtgTheme.spacing.large)
      HtgRow(verticalAlignment = Alignment.CenterVertically) {
        // Giving this text weight(1f) lets it take the leftover width, which keeps the reward
        // pinned to the row's end even when the value text is long.
        HtgTextString(
          text = tier.bookingValue,
          font = HtgTheme.fonts.body,
          modifier = Modifier
            .weight(1f),
        )
        HtgSpacer(width = HtgTheme.spacing.medium)
        HtgTextString(
          text = tier.reward,
          font = HtgTheme.fonts.caption.getStrong(),
        )
      }
    }
  }
}
