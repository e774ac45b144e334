/*
 * Renders reward voucher cards in Compose: two fixed promotional cards and one detailed voucher
 * card built from a VoucherCardState. Every card is a column that first paints a themed surface
 * colour in a medium rounded shape and then applies medium padding, so the colour fills the whole
 * card and the content sits inset. The detailed card lays out the header, expiry, terms and code
 * rows itself, then hands its lower part to a status section that picks what to show from the
 * VoucherStatus subtype. Some statuses add a tier table. No state is kept here: every click goes
 * straight to a callback supplied by the caller.
 */
package app.rewards.vouchers

import app.resources.StringResources
import app.ui.modifier.AppRow as HtgRow
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.ModifierImpl
import app.util.formatTitle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ui.icons.payment.TagIcon
import ui.icons.payment.TicketIcon
import ui.modifier.fillMaxWidth
import ui.modifier.then
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.BadgeVariation
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonVariation
import ui.theme.component.ComponentSize
import ui.theme.component.Divider
import ui.theme.component.HtgBadge as badge
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText as HtgTextAnnotated
import ui.theme.component.ItemLabel
import ui.theme.component.TextModifier
import ui.theme.component.ThemeText as HtgTextString
import ui.theme.component.button
import ui.theme.foundation.getFaded
import ui.theme.foundation.getStrong
import ui.theme.foundation.roundedShape
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.buildLink
import theme.shared.annotatedstring.replaceLink

@Composable
fun CustomVoucherCard(onClick : () -> Unit){
  // background comes before padding in the chain, so the surface colour covers the padded area
  // too. Swapping them would leave the padding transparent around a smaller coloured box.
  HtgColumn(
    modifier = ModifierImpl.then<ModifierImpl>(
      Modifier
        .background(
          color = HtgTheme.colors.surface.background,
          shape = roundedShape(HtgTheme.radius.medium),
        )
        .padding(HtgTheme.spacing.medium),
    ),
  ) {
    // Only the icon and its XLarge size are given; the label is stretched to full width like the
    // texts below it.
    ItemLabel(
      icon = TicketIcon(),
      iconSize = ComponentSize.XLarge,
      modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxWidth()),
    )

    HtgSpacer(height = HtgTheme.spacing.medium)

    // The title string goes through formatTitle before display, unlike the subtitle and unlike the
    // titles of the other cards.
    HtgTextString(
      text = stringResource(StringResources.app_rewards_list_card_custom_voucher_title).formatTitle()!!,
      font = HtgTheme.fonts.title,
      textAlign = TextAlign.Center,
      modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxWidth()),
    )

    HtgTextString(
      text =  stringResource(StringResources.app_rewards_list_card_custom_voucher_subtitle),
      font = HtgTheme.fonts.body.getFaded(),
      textAlign = TextAlign.Center,
      modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxWidth()),
    )

    HtgSpacer(height = HtgTheme.spacing.medium)

    // align(CenterHorizontally) centres only this button within the column; the texts above are
    // centred by filling the width and using TextAlign.Center.
    button(text = stringResource(StringResources.app_rewards_list_card_custom_voucher_action), onClick = onClick, size = ButtonSize.Small, variation = ButtonVariation.PrimaryOutline, modifier = ButtonModifier.align(Alignment.CenterHorizontally))
  }
}

/**
 * Same layout as CustomVoucherCard, but with the tag icon, the no-vouchers texts and a button that
 * is given no variation, so it uses the default style of button.
 */
@Composable
fun InviteFriendsCard(onClick: () -> Unit) {
  HtgColumn(
    modifier = ModifierImpl.then<ModifierImpl>(
      Modifier
        .background(
          color = HtgTheme.colors.surface.background,
          shape = roundedShape(HtgTheme.radius.medium),
        )
        .padding(HtgTheme.spacing.medium),
    ),
  ) {
    ItemLabel(
      icon = TagIcon(),
      iconSize = ComponentSize.XLarge,
      modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxWidth()),
    )

    HtgSpacer(height = HtgTheme.spacing.medium)

    HtgTextString(
      text = stringResource(StringResources.app_rewards_list_card_no_vouchers_title),
      font = HtgTheme.fonts.title,
      textAlign = TextAlign.Center,
      modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxWidth()),
    )

    HtgTextString(
      text = stringResource(StringResources.app_rewards_list_card_no_vouchers_subtitle),
      font = HtgTheme.fonts.body.getFaded(),
      textAlign = TextAlign.Center,
      modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxWidth()),
    )

    HtgSpacer(height = HtgTheme.spacing.medium)

    button(text = stringResource(StringResources.app_rewards_list_invite_friends_action), onClick = onClick, size = ButtonSize.Small, modifier = ButtonModifier.align(Alignment.CenterHorizontally))
  }
}

/**
 * Shows one voucher from state: label, fixed caption, expiry date, terms link, code and a status
 * section. Each of the three callbacks is wired to exactly one clickable element.
 */
@Composable
fun VoucherCard(
  state: VoucherCardState,
  onRedeemClick: () -> Unit,
  onContactSupportClick: () -> Unit,
  onTermsClick : () -> Unit,
) {
  HtgColumn(
    modifier = ModifierImpl.then<ModifierImpl>(
      Modifier
        .background(
          color = HtgTheme.colors.surface.background,
          shape = roundedShape(HtgTheme.radius.medium),
        )
        .padding(HtgTheme.spacing.medium),
    ),
  ) {
    HtgRow {
      // weight(1f) lets the label take the remaining width, so the icon stays at the trailing edge
      // and a long label wraps instead of pushing the icon out.
      HtgTextString(
        text = state.label,
        font = HtgTheme.fonts.title,
        modifier = TextModifier.weight(1f),
      )
      HtgSpacer(width = HtgTheme.spacing.small)
      ItemLabel(
        icon = TagIcon(),
        iconSize = ComponentSize.XLarge,
      )
    }

    HtgSpacer(height = HtgTheme.spacing.xSmall)

    HtgTextString(
      text = stringResource(StringResources.app_rewards_voucher_get_money_back_on_booking),
      font = HtgTheme.fonts.caption,
    )

    HtgSpacer(height = HtgTheme.spacing.medium)
    Divider()
    HtgSpacer(height = HtgTheme.spacing.medium)
    HtgRow {
      // The localized text must contain the literal [DATE] for state.expiresOn to appear; without
      // it the string is shown unchanged and no date is displayed.
      HtgTextString(
        text = stringResource(StringResources.app_rewards_voucher_expires_on).replace("[DATE]", state.expiresOn),
        font = HtgTheme.fonts.label.getFaded(),
        modifier = TextModifier.weight(1f),
      )
      HtgSpacer(width = HtgTheme.spacing.medium)
      // This caption heads the state.code text placed at the trailing end of the next row, so both
      // rows keep the same weighted-left, fixed-right structure.
      HtgTextString(
        text = stringResource(StringResources.app_rewards_voucher_voucher_code),
        font = HtgTheme.fonts.label.getFaded(),
      )
    }

    HtgRow {
      // The full sentence and the link text are separate string resources; replaceLink puts the
      // link, whose action calls onTermsClick, where the [TERMS] placeholder sits.
      val linkedText = AnnotatedText(stringResource(StringResources.app_rewards_voucher_terms_of_service_apply))
      val termsLink = buildLink(stringResource(StringResources.app_rewards_voucher_terms_of_service)) { onTermsClick() }
      HtgTextAnnotated(
        text = linkedText.replaceLink(
          "[TERMS]",
          termsLink,
        ),
        style = HtgTheme.fonts.label.getFaded(),
        modifier = TextModifier.weight(1f).align(Alignment.CenterVertically),
      )
      HtgSpacer(width = HtgTheme.spacing.medium)
      HtgTextString(
        text = state.code,
        font = HtgTheme.fonts.caption,
      )
    }
    HtgSpacer(height = HtgTheme.spacing.medium)
    Divider()
    HtgSpacer(height = HtgTheme.spacing.medium)
    // Only the redeem and support callbacks go down; the terms callback is used entirely within
    // this card.
    VoucherStatusViewGroup(state.voucherStatus, onRedeemClick, onContactSupportClick)
  }
}

/**
 * Declared on HtgColumnScope so its children are emitted straight into the card's column. Both
 * callbacks default to no-ops, and each is used by only one status branch.
 */
@Composable
private fun HtgColumnScope.VoucherStatusViewGroup(
  status: VoucherStatus,
  onRedeemClick: () -> Unit = {},
  onContactSupportClick: () -> Unit = {},
) {
  when (status) {
    is VoucherStatus.Available -> {
      // An Available voucher with no tiers adds nothing below the second divider.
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
      // The extra spacer is added only together with the tiers. Without tiers the button stays one
      // medium gap below the badge instead of two.
      if (status.tiers.isNotEmpty()) {
        VoucherTiers(status.tiers)
        HtgSpacer(height = HtgTheme.spacing.medium)
      }
      button(
        text = stringResource(StringResources.app_rewards_voucher_redeem_now),
        onClick = onRedeemClick,
        size = ButtonSize.Small,
        modifier = ButtonModifier.fillMaxWidth(),
      )
    }
    is VoucherStatus.Paid -> badge(
      text = stringResource(StringResources.app_rewards_voucher_status_paid),
      variation = BadgeVariation.Success,
    )
    is VoucherStatus.Redeemed -> HtgRow(verticalAlignment = Alignment.CenterVertically) {
      // The badge and the received-amount label share a vertically centred row. The label is a
      // fixed resource with no amount substituted.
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
      // This row sets no vertical alignment, unlike the Redeemed row, so the badge and the apology
      // text use the row's default alignment.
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
      // The helper text is wrapped in a row but has no weight, so it takes only the width it
      // needs.
      HtgRow {
        HtgTextString(
          text = stringResource(StringResources.app_rewards_voucher_payment_failed_helper_text),
          font = HtgTheme.fonts.label.getFaded(),
        )
      }
      HtgSpacer(height = HtgTheme.spacing.medium)
      // loading follows status.isCustomerSupportLoading, so the button shows its loading state
      // while the caller keeps that flag set.
      button(
        text = stringResource(StringResources.app_rewards_voucher_contact_customer_support),
        variation = ButtonVariation.PrimaryOutline,
        onClick = onContactSupportClick,
        loading = status.isCustomerSupportLoading,
        size = ButtonSize.Small,
        modifier = ButtonModifier.fillMaxWidth(),
      )
    }
  }
}

/**
 * Draws a header followed by one row per tier in list order. It is called only with a non-empty
 * list, so the header never appears alone.
 */
@Composable
private fun VoucherTiers(tiers: List<Tier>) {
  HtgColumn(modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxWidth())) {
    HtgRow {
      HtgTextString(
        text = stringResource(StringResources.app_rewards_voucher_booking_value),
        font = HtgTheme.fonts.caption.getStrong(),
      )
    }
    // A large spacer goes before every tier, including the first, which also separates the header
    // from the first row.
    tiers.forEach { tier ->
      HtgSpacer(height = HtgTheme.spacing.large)
      HtgRow(verticalAlignment = Alignment.CenterVertically) {
        // The booking value takes the remaining width, so each reward lines up at the trailing
        // edge regardless of text length.
        HtgTextString(
          text = tier.bookingValue,
          font = HtgTheme.fonts.body,
          modifier = TextModifier.weight(1f),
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
