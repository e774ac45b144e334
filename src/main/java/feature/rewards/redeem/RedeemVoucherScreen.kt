/*
 * Renders a voucher-redemption form as a stateless Compose screen: every field value is read from
 * RedeemVoucherScreenState, and edits to editable fields and button clicks are sent as
 * RedeemVoucherViewModel.Action values through onEvent instead of being stored here. The scrolling
 * form column is placed inside MainLayout, whose back icon sends Close. Only two pieces of UI
 * state are held locally. One is whether the booking dropdown is open; the other is a saveable
 * flag that moves focus to the IBAN field on first entry. Whether redemption is allowed and
 * whether it is in progress both come from the state, so the caller decides when the button can be
 * used.
 */
package feature.rewards.redeem

import app.resources.StringResources
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource as localizedString
import ui.theme.component.ButtonModifier
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.HtgTextField
import ui.theme.component.TextFieldModifier
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.button as HtgButton
import ui.theme.foundation.getStrong
import ui.modifier.fillMaxWidth
import ui.modifier.then
import ui.shared.composition.CompositionTopBarLayout
import app.ui.modifier.HtgColumn
import app.ui.modifier.ModifierImpl
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction

/**
 * Form for redeeming a rewards voucher: booking details, contact details
 * and the account the reward is paid out to.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RedeemVoucherScreen(
    state: RedeemVoucherScreenState,
    onEvent: (RedeemVoucherViewModel.Action) -> Unit = {}
){
    // rememberScrollState keeps the scroll offset across recompositions and saved-state restores.
    // The same instance is given both to the column's verticalScroll and to MainLayout as
    // expandedState.
    val scrollState =
        rememberScrollState()

    // Keyed on onEvent, so the lambda is rebuilt only when a different callback is passed in. With
    // the same onEvent, TopBarNavigationIcon.back receives the same lambda instance on every
    // recomposition.
    val onCloseNew = remember(onEvent) {
        {
            onEvent(
                RedeemVoucherViewModel.Action.Close
            )
        }
    }
        MainLayout(
            expandedState = scrollState,
            navigationIcon = TopBarNavigationIcon.back(onCloseNew)
        ) {
            // The navigation-bar, horizontal and IME paddings come before fillMaxHeight and
            // verticalScroll. The scrollable area therefore sits inside those insets and shrinks
            // when the keyboard opens, letting lower fields such as the IBAN scroll into view
            // above it.
            HtgColumn(
                modifier = ModifierImpl.then<ModifierImpl>(
                    Modifier
                        .navigationBarsPadding()
                        .padding(horizontal = HtgTheme.spacing.medium)
                        .imePadding()
                        .fillMaxHeight()
                        .verticalScroll(scrollState)
                )
            ) {
                // One instance is shared by the IBAN field's focusRequester modifier and the
                // LaunchedEffect at the end of the column. Both must refer to this same object for
                // the focus request to reach the field.
                val focusRequester = remember {
                    FocusRequester()
                }

                HtgSpacer(height = HtgTheme.spacing.large)
                HtgText(
                    style = HtgTheme.fonts.title,
                    text = localizedString(StringResources.app_rewards_redeem_booking_details_title)
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                // The field only shows state.voucherCode, so typed text appears only once the
                // state passed back in carries it. It is editable for a code the user types in.
                HtgTextField(
                    modifier = TextFieldModifier.fillMaxWidth(),
                    value = state.voucherCode,
                    isError = false,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_coupon_code),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.OnVoucherCodeChanged(it)) },
                    enabled = state.isVoucherCodeEditable,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                // Booking picker: a read-only field that opens the list of bookings
                var isExpanded by remember { mutableStateOf(false) }
                // isExpanded uses plain remember, so an open menu is closed again after activity
                // recreation. ExposedDropdownMenuBox calls onExpandedChange when the anchor is
                // tapped, which toggles the menu.
                ExposedDropdownMenuBox(
                    expanded = isExpanded,
                    onExpandedChange = { isExpanded = it }
                ) {
                        // The menuAnchor with PrimaryNotEditable makes a tap on this read-only
                        // field open or close the menu. onValueChange does nothing because the
                        // text only mirrors state.selectedOrder's label, which is an empty string
                        // when no booking is selected.
                        HtgTextField(
                            modifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryNotEditable)),
                            value = state.selectedOrder?.label ?: "",
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                            label = localizedString(StringResources.app_rewards_redeem_booking_number),
                            supportingText = localizedString(StringResources.app_rewards_redeem_you_need_a_booking_to_redeem),
                            onValueChange = {},
                            readOnly = true,
                            enabled = true,
                            singleLine = true
                        )
                    // Dismissing the menu, for example by tapping outside it, only closes it. The
                    // selected booking in state stays unchanged.
                    ExposedDropdownMenu(
                        expanded = isExpanded,
                        onDismissRequest = { isExpanded = false }
                    ) {
                        // Each entry in state.availableOrders becomes one item, and the entry
                        // equal to state.selectedOrder (by ==) is drawn in the strong body style.
                        // A click sends only the bookingId and closes the menu. The anchor label
                        // changes only when the caller returns a state with a new selectedOrder.
                        // With an empty list, the menu opens with no items.
                        state.availableOrders.forEach { booking ->
                            DropdownMenuItem(
                                text = {
                                    HtgText(
                                        text = booking.label,
                                        style = if (state.selectedOrder == booking) HtgTheme.fonts.body.getStrong() else HtgTheme.fonts.body,
                                    )
                                },
                                onClick = {
                                    onEvent(RedeemVoucherViewModel.Action.OnSelectedOrder(booking.bookingId))
                                    isExpanded = false
                                },
                            )
                        }
                    }
                }
                HtgSpacer(height = HtgTheme.spacing.medium)

                // The email field is disabled and its change handler does nothing, so it only
                // displays state.email. No action in this screen edits it.
                HtgTextField(
                    modifier = TextFieldModifier.fillMaxWidth(),
                    value = state.email,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_email_address),
                    supportingText = localizedString(StringResources.app_rewards_redeem_email_used_for_booking),
                    onValueChange = {},
                    enabled = false,
                    isError = false,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.large)

                HtgText(
                    style = HtgTheme.fonts.title,
                    text = localizedString(StringResources.app_rewards_redeem_account_details_title)
                )
                HtgSpacer(height = HtgTheme.spacing.small)
                HtgText(
                    style = HtgTheme.fonts.body,
                    text = localizedString(StringResources.app_rewards_redeem_account_details_subtitle)
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                // First name, last name, address, zip code, city and country all follow the
                // voucher field's pattern. Each reads its value from state, sends its own change
                // Action with the full new text, and uses ImeAction.Next.
                HtgTextField(
                    modifier = TextFieldModifier.fillMaxWidth(),
                    value = state.firstName,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_first_name),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.OnFirstNameChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                HtgTextField(
                    modifier = TextFieldModifier.fillMaxWidth(),
                    value = state.lastName,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_last_name),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.OnLastNameChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                HtgTextField(
                    modifier = TextFieldModifier.fillMaxWidth(),
                    value = state.address,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_address),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.OnAddressChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                HtgTextField(
                    modifier = TextFieldModifier.fillMaxWidth(),
                    value = state.zipCode,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_zip_code),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.OnZipCodeChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                HtgTextField(
                    modifier = TextFieldModifier.fillMaxWidth(),
                    value = state.city,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_city),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.OnCityChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                HtgTextField(
                    modifier = TextFieldModifier.fillMaxWidth(),
                    value = state.country,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_country),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.OnCountryChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                // The focus requester is attached, so the effect below always has a target.
                val ibanModifier = ModifierImpl.then<ModifierImpl>(Modifier.fillMaxWidth().focusRequester(focusRequester))
                // Unlike the fields above, the IBAN field sets no keyboardOptions, so it uses
                // whatever IME action HtgTextField applies by default. Its modifier carries the
                // shared focusRequester, so it is the target of the focus request below.
                HtgTextField(
                    modifier = ibanModifier,
                    value = state.iban,
                    label = localizedString(StringResources.app_rewards_redeem_iban),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.OnIbanChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.large)

                // Both the enabled and the loading look are read from state. OnRedeemVoucherClick
                // carries no field values. Redemption therefore works with the values already
                // reported through the change actions, as reflected in state.
                HtgButton(
                    enabled = state.isRedeemEnabled,
                    loading = state.isRedeemLoading,
                    text = localizedString(StringResources.app_rewards_redeem_redeem_voucher_cta),
                    modifier = ButtonModifier.fillMaxWidth(),
                    onClick = { onEvent(RedeemVoucherViewModel.Action.OnRedeemVoucherClick) }
                )
                HtgSpacer(height = HtgTheme.spacing.large)

                // Focuses the IBAN field once
                var shouldFocusIban by rememberSaveable {
                    mutableStateOf(true)
                }
                // The effect is composed after the IBAN field, so the focusRequester modifier is
                // already attached when the effect runs. Because the flag is held by
                // rememberSaveable, it stays false after rotation or process restore, and focus is
                // not pulled back to the IBAN field. On first entry: the flag is true, the effect
                // runs and requests focus, the flag becomes false, and on the next recomposition
                // this branch and its effect leave the composition.
                if (shouldFocusIban) {
                    // Keyed on the flag, which is true whenever this branch is composed. The
                    // effect therefore starts once when the branch enters the composition and is
                    // not restarted while it stays.
                    LaunchedEffect(shouldFocusIban) {
                        focusRequester.requestFocus()
                        shouldFocusIban = false
                    }
                }
            }
        }


}

/**
 * Screen frame: a top bar that reacts to [expandedState] above the given content.
 */
@Composable
private fun MainLayout(
    expandedState: ScrollState,
    navigationIcon: TopBarNavigationIcon,
    content: @Composable () -> Unit,
){
    // The top bar and the content below it, in one column; the content fills the space below the
    // top bar.
    CompositionTopBarLayout(
        title = localizedString(StringResources.app_rewards_redeem_title),
        navigationStyle = navigationIcon,
    ) {
        // The title is always the redeem-screen string resource, and the navigation icon is the
        // one passed in. The caller's content lambda is invoked as the body slot of
        // CompositionTopBarLayout.
        content()
    }
}
