package app.rewards.vouchers

import app.rewards.vouchers.VouchersViewModel.VouchersEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import brand.BrandNames
import colors.iconTint
import components.AppAnnotatedText
import components.AppButton
import components.AppSpacer
import components.AppText
import components.ButtonModifier
import ui.theme.component.ButtonStyles
import ui.theme.component.ButtonVariation
import components.ProgressOverlay
import components.TextModifier
import ui.theme.component.TopBarActionItem
import components.lazyListTopBarElevation
import components.rememberIsScrollable
import components.rememberLargeScrollBehaviour
import components.rememberTopBarActionItem
import icons.actionIcon
import layout.AppColumn
import layout.AppLazyColumn
import layout.AppRow
import layout.ColumnModifier
import layout.RowModifier
import layout.defaultVerticalArrangement
import layout.itemsIndexed
import lists.immutableListOf
import resources.R
import theme.shared.annotatedstring.AnnotatedText
import text.appendLink
import text.replacePlaceholder
import ui.theme.AppTheme
import theme.localizedStringResource
import ui.shared.composition.CompositionTopBarLayout

@Composable
private fun LoadingListItem() {
    AppRow(
        modifier = RowModifier.padding(vertical = AppTheme.spacing.large)
    ) {
    }
}

@Composable
private fun BottomBar(
    state: VoucherScreenState,
    onEvent: (VouchersEvent) -> Unit,
) {
    AppColumn(
        modifier = ColumnModifier.fillMaxWidth()
    ) {
        AppSpacer(height = AppTheme.spacing.large)
        // The search prompt needs both Data and the visibility flag. The type check also lets
        // isSearchVisible be read.
        if (state is VoucherScreenState.Data && state.isSearchVisible) {
            AppText(
                text = localizedStringResource(R.string.app_rewards_list_complete_a_booking_to_redeem),
                modifier = TextModifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.label,
            )
            AppSpacer(height = AppTheme.spacing.medium)
            AppButton(
                onClick = { onEvent(VouchersEvent.SearchClicked) },
                label = localizedStringResource(R.string.app_rewards_list_search_now_cta),
                modifier = ButtonModifier.fillMaxWidth(),
            )
            AppSpacer(height = AppTheme.spacing.medium)
        }
        AppButton(
            onClick = { onEvent(VouchersEvent.FaqClicked) },
            label = localizedStringResource(R.string.app_rewards_list_faq_action),
            modifier = ButtonModifier.fillMaxWidth(),
            variation = ButtonVariation.Text,
        )
        AppSpacer(height = AppTheme.spacing.large)
    }
}

/**
 * By default onEvent does nothing, so every event is dropped unless a handler is passed.
 */
@Composable
fun VouchersScreen(
    state: VoucherScreenState,
    onEvent: (VouchersEvent) -> Unit = {},
) {
    // The same list state drives the top bar's elevation, its scrollability check and the column
    // below, so all three must keep using this one instance.
    val listState = rememberLazyListState()

    // The sheet is always composed, and isOpen alone decides whether it shows. Its FAQ action
    // sends the same event as the other FAQ entry points.
    NoEligibleBookingBottomSheet(
        isOpen = state is VoucherScreenState.Data && state.isNoEligibleBookingsOpen,
        onDismissed = { onEvent(VouchersEvent.NoEligibleDismissed) },
        onFaqClick = { onEvent(VouchersEvent.FaqClicked) },
    )

    if (state is VoucherScreenState.Data && state.isNoEligibleBookingsOpen) {
        ProgressOverlay()
    }

    CompositionTopBarLayout(
        title = localizedStringResource(R.string.app_rewards_list_title),
        topBarElevation = lazyListTopBarElevation(listState),
        buttonStyle = ButtonStyles.back { onEvent(VouchersEvent.NavigateBack) },
        scrollBehaviour = rememberLargeScrollBehaviour(
            isScrollable = rememberIsScrollable(state = listState),
        ),
        actionItems = immutableListOf(
            rememberTopBarActionItem(
                iconPath = actionIcon(iconTint(AppTheme.colors)),
                contentDescription = localizedStringResource(R.string.app_rewards_list_invite_friends_action),
                visibility = TopBarActionItem.ActionVisibility.Always,
                type = TopBarActionItem.ActionType.TextOnly,
                onClick = { onEvent(VouchersEvent.InviteFriends) },
            )
        ),
    ) {
        // While loading, items are packed at the top instead of using the default spacing between
        // items.
        AppLazyColumn(
            modifier = ColumnModifier
                .then(ColumnModifier.padding(horizontal = AppTheme.spacing.medium))
                .fillMaxHeight(),
            state = listState,
            verticalArrangement = if (state is VoucherScreenState.Loading) Arrangement.Top else defaultVerticalArrangement(),
        ) {
            // The description header is the first item in every state.
            item {
                val style = AppTheme.typography.body
                val description = AnnotatedText(
                    BrandNames.getStringWithBrandName(localizedStringResource(R.string.app_rewards_list_description))
                )
                // Only the FAQ text is built as a link, so the rest of the description is not
                // clickable.
                val faqLink = AnnotatedText.Builder().apply {
                    appendLink(
                        BrandNames.getStringWithBrandName(localizedStringResource(R.string.app_rewards_list_description_faq)),
                        { onEvent(VouchersEvent.FaqClicked) },
                    )
                }
                // The clickable FAQ text takes the place of the placeholder in the description.
                AppAnnotatedText(
                    text = description.replacePlaceholder("[FAQ_PLACEHOLDER]", faqLink.toAnnotatedText()),
                    style = style,
                )
                AppSpacer(height = AppTheme.spacing.large)
            }
            // Loading shows only the header and a padded row. The voucher list, the custom voucher
            // card and the bottom bar appear only once data is present.
            when (state) {
                VoucherScreenState.Loading -> {
                    item {
                        LoadingListItem()
                    }
                }

                is VoucherScreenState.Data -> {
                    // With no vouchers, the invite card stands in for the list. The custom card
                    // and bottom bar below still follow it.
                    if (state.vouchers.isEmpty()) {
                        item {
                            InviteFriendsCard(
                                onInvite = { onEvent(VouchersEvent.InviteFriends) },
                            )
                        }
                    }
                    // The index is ignored. Every action carries the voucher's code, so each card
                    // is told apart only by that code.
                    itemsIndexed(state.vouchers) { _, voucher ->
                        VoucherCard(
                            model = voucher,
                            onClick = { onEvent(VouchersEvent.VoucherDetailClicked(voucher.code)) },
                            onRedeemCode = { onEvent(VouchersEvent.VoucherRedeemClicked(voucher.code)) },
                            onVerifyCode = { onEvent(VouchersEvent.VoucherCopyClicked(voucher.code)) },
                        )
                    }
                    // The spacer shares an item with the custom card, so the gap stays above that
                    // card.
                    item {
                        AppSpacer(height = AppTheme.spacing.medium)
                        CustomVoucherCard(
                            onContactAction = { onEvent(VouchersEvent.HelpClicked) },
                        )
                    }
                    item {
                        BottomBar(state, onEvent)
                    }
                }
            }
        }
    }
}
