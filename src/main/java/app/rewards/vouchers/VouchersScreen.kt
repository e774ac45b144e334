/*
 * Renders the rewards vouchers screen as a single scrolling list under a collapsing top bar,
 * driven entirely by the VoucherScreenState it is given. Every user action is reported upward
 * through onEvent as a VouchersEvent, and the screen keeps no state of its own apart from the
 * list's scroll position. In the Loading state the list holds the description and a placeholder
 * row. In the Data state it holds the description, an invite card when there are no vouchers, the
 * voucher cards, a custom voucher card and the bottom actions. A bottom sheet sits outside the
 * list, and its visibility is also read from the state.
 */
package app.rewards.vouchers

import app.rewards.vouchers.VouchersViewModel.VouchersEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import app.resources.R
import app.ui.modifier.AppRow
import app.ui.modifier.HtgColumn as AppColumn
import app.ui.modifier.HtgLazyColumn as AppLazyColumn
import app.ui.modifier.ModifierImpl
import app.ui.modifier.addItems
import kotlinx.collections.immutable.persistentListOf
import resources.ResourceStrings
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.buildLink
import theme.shared.annotatedstring.replaceLink
import ui.modifier.fillMaxWidth
import ui.modifier.then
import ui.shared.composition.CompositionTopBarLayout
import ui.theme.AppTheme
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.component.HtgText as AppText
import ui.theme.component.TopBarActionItem
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.button
import ui.theme.component.rememberIsScrollable
import ui.theme.component.rememberLargeScrollBehaviour
import ui.theme.component.rememberTopBarActionItem
import ui.theme.stringResource as localizedStringResource
import icons.general.getMoreIcon

/**
 * This row has no content. Its vertical padding only reserves space below the description while
 * loading.
 */
@Composable
internal fun LoadingListItem() {
    AppRow(
        modifier = ModifierImpl.then<ModifierImpl>(Modifier.padding(vertical = AppTheme.spacing.large))
    ) {
    }
}

/**
 * Added as the last list item, so it scrolls with the vouchers instead of staying pinned. The
 * search prompt depends on the state, but the FAQ button is always drawn.
 */
@Composable
private fun BottomBar(
    state: VoucherScreenState,
    onEvent: (VouchersEvent) -> Unit,
) {
    AppColumn(
        modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxWidth())
    ) {
        AppSpacer(height = AppTheme.spacing.large)
        // The type check comes first because searchVisible exists only on Data, so a Loading state
        // never shows the search prompt and button.
        if (state is VoucherScreenState.Data && state.searchVisible) {
            AppText(
                text = localizedStringResource(R.string.app_rewards_list_complete_a_booking_to_redeem),
                modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxWidth()),
                textAlign = TextAlign.Center,
                style = AppTheme.fonts.label,
            )
            AppSpacer(height = AppTheme.spacing.medium)
            button(
                onClick = { onEvent(VouchersEvent.SearchClicked) },
                text = localizedStringResource(R.string.app_rewards_list_search_now_cta),
                modifier = ButtonModifier.fillMaxWidth(),
            )
            AppSpacer(height = AppTheme.spacing.medium)
        }
        button(
            onClick = { onEvent(VouchersEvent.FaqClicked) },
            text = localizedStringResource(R.string.app_rewards_list_faq_action),
            modifier = ButtonModifier.fillMaxWidth(),
            variation = ButtonVariation.Text,
        )
        AppSpacer(height = AppTheme.spacing.large)
    }
}

/**
 * Because onEvent defaults to an empty lambda, the screen can be called without a handler, in
 * which case every click does nothing.
 */
@Composable
fun VouchersScreen(
    state: VoucherScreenState,
    onEvent: (VouchersEvent) -> Unit = {},
) {
    // The same list state drives both the lazy column and the top bar, whose large scroll
    // behaviour depends on whether the list can actually scroll.
    val listState = rememberLazyListState()

    // Visibility comes only from the state, so dismissing just emits NoEligibleDismissed and the
    // sheet stays up until a new state turns the flag off.
    NoEligibleBookingBottomSheet(
        isVisible = state is VoucherScreenState.Data && state.isNoEligibleBookingsOpen,
        dismissRequest = { onEvent(VouchersEvent.NoEligibleDismissed) },
        onLearnMoreClick = { onEvent(VouchersEvent.FaqClicked) },
    )

    CompositionTopBarLayout(
        title = localizedStringResource(R.string.app_rewards_list_title),
        navigationStyle = TopBarNavigationIcon.back { onEvent(VouchersEvent.NavigateBack) },
        scrollBehavior = rememberLargeScrollBehaviour(listState.rememberIsScrollable()),
        dropdownItems = persistentListOf(
            rememberTopBarActionItem(
                AppTheme.icons.general.getMoreIcon,
                localizedStringResource(R.string.app_rewards_list_invite_friends_action),
                TopBarActionItem.ActionVisibility.Always,
                TopBarActionItem.ActionType.TextOnly,
                { onEvent(VouchersEvent.InviteFriends) },
            )
        ),
    ) {
        AppLazyColumn(
            modifier = ModifierImpl.then<ModifierImpl>(Modifier.padding(horizontal = AppTheme.spacing.medium).fillMaxHeight()),
            state = listState,
            verticalArrangement = if (state is VoucherScreenState.Loading) Arrangement.Top else Arrangement.spacedBy(AppTheme.spacing.medium),
        ) {
            // The description is always the first item, in both states.
            addItem {
                val style = AppTheme.fonts.body
                val context = LocalContext.current
                val description = AnnotatedText(
                    ResourceStrings.getStringWithBrandName(context, R.string.app_rewards_list_description)
                )
                val faqLink = buildLink(
                    ResourceStrings.getStringWithBrandName(context, R.string.app_rewards_list_description_faq),
                    { onEvent(VouchersEvent.FaqClicked) },
                )
                // The clickable FAQ text takes the place of the placeholder in the description.
                AppText(
                    text = description.replaceLink("[FAQ_PLACEHOLDER]", faqLink),
                    style = style,
                )
                AppSpacer(height = AppTheme.spacing.large)
            }
            // The branches cover Loading and Data, and only the Data branch adds the cards and the
            // bottom actions.
            when (state) {
                VoucherScreenState.Loading -> {
                    addItem {
                        LoadingListItem()
                    }
                }

                is VoucherScreenState.Data -> {
                    // The invite card appears only when the list is empty. In that case addItems
                    // adds nothing, so the order is: description, invite card, custom card, bottom
                    // actions.
                    if (state.vouchers.isEmpty()) {
                        addItem {
                            InviteFriendsCard(
                                onClick = { onEvent(VouchersEvent.InviteFriends) },
                            )
                        }
                    }
                    // Every action carries the voucher's code, so each card
                    // is told apart only by that code.
                    addItems(state.vouchers) { voucher ->
                        VoucherCard(
                            state = voucher,
                            onRedeemClick = { onEvent(VouchersEvent.VoucherRedeemClicked(voucher.code)) },
                            onContactSupportClick = { onEvent(VouchersEvent.VoucherSupportClicked(voucher.code)) },
                            onTermsClick = { onEvent(VouchersEvent.TermsClicked) },
                        )
                    }
                    // This spacer adds medium space on top of the column's own medium gap, which
                    // sets the custom card further apart from the vouchers. The card sends
                    // HelpClicked.
                    addItem {
                        AppSpacer(height = AppTheme.spacing.medium)
                        CustomVoucherCard(
                            onClick = { onEvent(VouchersEvent.HelpClicked) },
                        )
                    }
                    // BottomBar receives the Data state here, so its searchVisible check is what
                    // decides whether the search prompt appears.
                    addItem {
                        BottomBar(state, onEvent)
                    }
                }
            }
        }
    }
}
