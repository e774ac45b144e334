package feature.rewards.redeem

import app.resources.StringResources
import feature.rewards.redeem.RedeemVoucherScreenState
import feature.rewards.redeem.RedeemVoucherViewModel
import shared.compose.rememberDropdownExpandedState
import ui.theme.AppTheme as HtgTheme
import ui.theme.localizedString
import ui.theme.component.ButtonModifier
import ui.theme.component.HtgButton
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.HtgTextField
import ui.theme.component.HtgTopBar
import ui.theme.component.HtgTopBarNavigation
import ui.theme.component.TextFieldModifier
import ui.theme.component.rememberTopBarElevation
import ui.theme.component.rememberTopBarScrollBehavior
import ui.theme.component.topBarScrollState
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgBoxScope
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgExposedDropdownMenuBox
import app.ui.modifier.HtgSelectMenu
import app.ui.modifier.LayoutModifier
import app.ui.modifier.items
import ui.theme.typography.LocalHtgTextStyle
import ui.theme.typography.bold
import ui.theme.typography.secondary
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction

/**
 * Form for redeeming a rewards voucher: booking details, contact details
 * and the account the reward is paid out to.
 */
@Composable
fun RedeemVoucherScreen(
    state: RedeemVoucherScreenState,
    onEvent: (RedeemVoucherViewModel.Action) -> Unit = {}
){
    // One scroll state drives the column's scrolling, the top bar's scroll behaviour and
    // elevation, and bringing the IBAN field into view, so all three follow the same position.
    val scrollState =
        rememberScrollState()

    // Keyed on onEvent so the back action keeps its identity across recompositions and changes
    // only when a new onEvent is passed.
    val onCloseNew = remember(onEvent) {
        {
            onEvent(
                RedeemVoucherViewModel.Action.Close
            )
        }
    }
        MainLayout(
            expandedState = scrollState,
            navigationIcon = HtgTopBarNavigation.back(onCloseNew)
        ) {
            HtgColumn(
                modifier = with(LayoutModifier) {
                    // imePadding is applied before verticalScroll, so the scrollable area shrinks
                    // above the keyboard instead of scrolling under it.
                    LayoutModifier
                        .navigationBarsPadding()
                        .padding(horizontal = HtgTheme.spacing.medium)
                        .imePadding()
                        .fillMaxHeight()
                        .verticalScroll(scrollState)
                }
            ) {
                // Remembered so the IBAN field's modifier and the focus effect below share one
                // instance across recompositions.
                val focusRequester = remember {
                    FocusRequester()
                }

                HtgSpacer(height = HtgTheme.spacing.large)
                HtgText(
                    style = HtgTheme.typography.title,
                    text = localizedString(StringResources.app_rewards_redeem_booking_details_title)
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                // The field only shows state.voucherCode, so typed text appears only once the
                // state passed back in carries it. Edits are reported as OnSelectedOrder.
                HtgTextField(
                    modifier = with(TextFieldModifier) { TextFieldModifier.fillMaxWidth() },
                    value = state.voucherCode,
                    isError = state.hasVoucherCodeError,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_coupon_code),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.OnSelectedOrder(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                // Booking picker: a read-only field that opens the list of bookings
                val dropdownState = rememberDropdownExpandedState()
                HtgExposedDropdownMenuBox(
                    expandedState = dropdownState,
                    onExpandedChange = { dropdownState.isExpanded = it }
                ) {
                    HtgColumn {
                        // Read-only with a no-op onValueChange: the value changes only through the
                        // menu below. It shows an empty string while no booking is selected.
                        HtgTextField(
                            modifier = with(TextFieldModifier) { TextFieldModifier.fillMaxWidth() },
                            value = state.selectedBooking?.label ?: "",
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                            label = localizedString(StringResources.app_rewards_redeem_booking_number),
                            supportingText = localizedString(StringResources.app_rewards_redeem_you_need_a_booking_to_redeem),
                            onValueChange = {},
                            readOnly = true,
                            enabled = true,
                            singleLine = true
                        )
                    }
                    HtgSelectMenu(
                        expanded = dropdownState.isExpanded,
                        onDismissRequest = { dropdownState.isExpanded = false }
                    ) {
                        // With no bookings the menu opens with no entries, and nothing can be
                        // selected.
                        items(state.bookings) { booking ->
                            Box(
                                contentAlignment = Alignment.CenterStart,
                                modifier = Modifier
                                    .clickable {
                                        // The selection is reported before the menu closes. Each
                                        // tap does both.
                                        onEvent(RedeemVoucherViewModel.Action.BookingSelected(booking.id))
                                        dropdownState.isExpanded = false
                                    }
                                    .fillMaxWidth()
                                    .padding(HtgTheme.spacing.medium)
                            ) {
                                HtgText(
                                    text = booking.label,
                                    style = LocalHtgTextStyle.current.let {
                                        // The match uses ==, so which entry is bold follows the
                                        // booking type's equality.
                                        if (state.selectedBooking == booking) it.bold() else it
                                    }
                                )
                            }
                        }
                    }
                }
                HtgSpacer(height = HtgTheme.spacing.medium)

                // Disabled with a no-op onValueChange, so the email is shown but cannot be edited
                // here.
                HtgTextField(
                    modifier = with(TextFieldModifier) { TextFieldModifier.fillMaxWidth() },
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
                    style = HtgTheme.typography.title,
                    text = localizedString(StringResources.app_rewards_redeem_account_details_title)
                )
                HtgSpacer(height = HtgTheme.spacing.small)
                HtgText(
                    style = HtgTheme.typography.body.secondary(),
                    text = localizedString(StringResources.app_rewards_redeem_account_details_subtitle)
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                HtgTextField(
                    modifier = with(TextFieldModifier) { TextFieldModifier.fillMaxWidth() },
                    value = state.firstName,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_first_name),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.FirstNameChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                HtgTextField(
                    modifier = with(TextFieldModifier) { TextFieldModifier.fillMaxWidth() },
                    value = state.lastName,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_last_name),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.LastNameChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                HtgTextField(
                    modifier = with(TextFieldModifier) { TextFieldModifier.fillMaxWidth() },
                    value = state.address,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_address),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.AddressChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                HtgTextField(
                    modifier = with(TextFieldModifier) { TextFieldModifier.fillMaxWidth() },
                    value = state.zipCode,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_zip_code),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.ZipCodeChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                HtgTextField(
                    modifier = with(TextFieldModifier) { TextFieldModifier.fillMaxWidth() },
                    value = state.city,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_city),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.CityChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                HtgTextField(
                    modifier = with(TextFieldModifier) { TextFieldModifier.fillMaxWidth() },
                    value = state.country,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    label = localizedString(StringResources.app_rewards_redeem_country),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.CountryChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.medium)

                // Without a voucher code error the IBAN field is scrolled into view when focused
                val ibanModifier = with(TextFieldModifier) {
                    // The focus requester is attached whether or not there is an error, so the
                    // effect below always has a target.
                    var modifier = TextFieldModifier.fillMaxWidth()
                    if (!state.hasVoucherCodeError) {
                        modifier = modifier.bringIntoViewOnFocus(scrollState)
                    }
                    modifier.focusRequester(focusRequester)
                }
                // This is the only field without keyboardOptions, so it uses the default IME
                // action instead of Next.
                HtgTextField(
                    modifier = ibanModifier,
                    value = state.iban,
                    label = localizedString(StringResources.app_rewards_redeem_iban),
                    onValueChange = { onEvent(RedeemVoucherViewModel.Action.IbanChanged(it)) },
                    enabled = true,
                    singleLine = true
                )
                HtgSpacer(height = HtgTheme.spacing.large)

                // Both whether the button can be tapped and its loading look come from state. The
                // screen never changes them itself.
                HtgButton(
                    enabled = state.isRedeemEnabled,
                    isLoading = state.isRedeemLoading,
                    text = localizedString(StringResources.app_rewards_redeem_redeem_voucher_cta),
                    modifier = with(ButtonModifier) { ButtonModifier.fillMaxWidth() },
                    onClick = { onEvent(RedeemVoucherViewModel.Action.Redeem) }
                )
                HtgSpacer(height = HtgTheme.spacing.large)

                // Focuses the IBAN field once, unless the voucher code had an error at first composition
                var shouldFocusIban by rememberSaveable {
                    mutableStateOf(!state.hasVoucherCodeError)
                }
                if (shouldFocusIban) {
                    // This sits after the IBAN field, and the effect runs after composition, so
                    // the requester is already attached when focus is requested.
                    LaunchedEffect(shouldFocusIban) {
                        focusRequester.requestFocus()
                        // Clearing the flag drops this effect from composition, so focus is
                        // requested at most once.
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
    navigationIcon: HtgTopBarNavigation,
    content: @Composable HtgBoxScope.() -> Unit,
){
    // Built from the same scroll state as the content, so the top bar tracks the form's scroll
    // position.
    val scrollBehavior = rememberTopBarScrollBehavior(topBarScrollState(expandedState))

        HtgColumn(
            modifier = with(LayoutModifier) {
                // nestedScroll passes the content's scroll events to the top bar's behaviour.
                // Without it, the bar would not react to scrolling.
                LayoutModifier
                    .fillMaxSize()
                    .background(HtgTheme.colors.background.primary)
                    .nestedScroll(scrollBehavior.nestedScrollConnection)
            }
        ) {
            HtgTopBar(
                modifier = with(LayoutModifier) { LayoutModifier.statusBarsPadding() },
                title = localizedString(StringResources.app_rewards_redeem_title),
                scrollBehavior = scrollBehavior,
                navigationIcon = navigationIcon,
                elevation = rememberTopBarElevation(expandedState)
            )
            // The content fills the space below the top bar. The top bar itself takes the status
            // bar padding.
            HtgBox(content = content)
        }


}
