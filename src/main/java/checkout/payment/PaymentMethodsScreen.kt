/*
 * Renders a payment-method picker: a top bar with back navigation, a scrolling list of payment
 * options, and a fixed bottom bar with a Next button. Each option is a radio menu item with an
 * optional header above it and animated input fields and description below it. Every user action
 * leaves through the single onEvent callback as a BaseEvent, and the screen keeps no state of its
 * own except the list scroll position. Which option is selected, and what each field shows, is
 * read from PaymentState, so the screen only changes after that state is updated.
 */
package checkout.payment

import app.checkout.ui.PaymentIcon
import app.image.mapping.toPaymentIcon
import app.resources.StringResources
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel.Events
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.ModifierImpl as HtgMenuItemModifier
import app.ui.modifier.LoaderPolicy
import app.ui.modifier.ModifierImpl
import app.ui.modifier.items
import checkout.form.CheckoutFormField
import checkout.form.rules.isReadOnly
import checkout.form.selectedOption
import checkout.payment.model.PaymentMethodAction
import checkout.payment.model.PaymentMethodItem
import checkout.payment.model.PaymentState
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.ButtonModifier as FocusableSizingModifier
import ui.theme.component.button as HtgButton
import ui.theme.component.HtgMenuItem
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.HtgTextField as HtgTextFieldWithState
import ui.theme.component.TextModifier as HtgTextModifier
import ui.theme.component.TopBarLayout as HtgTopBarLayout
import ui.theme.component.TextFieldModifier
import ui.theme.component.TopBarNavigationIcon as TopBarNavigation
import ui.theme.component.UiControlState
import ui.theme.component.topBarElevation as lazyListTopBarElevation
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.modifier.background
import ui.modifier.navigationBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable

@Composable
fun PaymentMethodsScreen(state: PaymentState, onEvent: (BaseEvent) -> Unit = {}) {
    // The same list state drives both the list below and the top bar elevation, so the bar's
    // elevation follows how far this list has scrolled.
    val lazyListState = rememberLazyListState()
    val elevation = lazyListState.lazyListTopBarElevation()
    HtgTopBarLayout(
        elevation = elevation,
        title = stringResource(StringResources.app_booking_payment_method),
        navigationIcon = TopBarNavigation.back {
            onEvent(Events.BackPressed)
        }
    ) {
        // When the state has no payment method field, the block returns early, so only the top bar
        // is drawn and neither the list nor the Next button appears.
        val formData = state.paymentMethodField ?: return@HtgTopBarLayout
        HtgLazyColumn(
            modifier = ModifierImpl.fillMaxWidth().weight(1f),
            state = lazyListState,
        ) {
            val options = state.options
            val loaderPolicy = LoaderPolicy(hasTrailer = true)
            // Option values are used as item keys, so each option in state.options is expected to
            // have a distinct value.
            items(
                items = options,
                key = { it.option.value },
                loaderPolicy = loaderPolicy,
            ) { item ->
                HtgColumn(
                    modifier = ModifierImpl.fillMaxWidth(),
                ) {
                    HtgPaymentMethodContent(item, formData, onEvent)
                }
            }
        }
        // This column comes after the weighted list, so the list takes the remaining height and
        // the button stays pinned below it while the list scrolls.
        HtgColumn(
            modifier = ModifierImpl.fillMaxWidth()
                .background(HtgTheme.colors.background.primary)
                .padding(HtgTheme.spacing.medium)
                .navigationBarsPadding(),
        ) {
            HtgNextButton(state.isNextEnabled, onEvent)
        }
    }
}

/**
 * Draws one option. Its radio is selected only when its value equals the value of
 * formData.selectedOption(). For example, if the selected option's value is A, only the item whose
 * option.value is A is marked. A click emits OptionSelected with the form field's key and this
 * option's value, and the radio only moves once the state reflects that choice.
 */
@Composable
private fun HtgColumnScope.HtgPaymentMethodContent(item: PaymentMethodItem, formData: CheckoutFormField, onEvent: (BaseEvent) -> Unit) {
    // The large spacer is added only together with a header, which separates groups of options.
    item.header?.let { description ->
        HtgSpacer(height = HtgTheme.spacing.large)
        HtgText(
            text = description.text,
            modifier = HtgTextModifier.fillMaxWidth().padding(horizontal = HtgTheme.spacing.medium),
            style = HtgTheme.typography.headline
        )
    }
    HtgMenuItem(
        modifier = HtgMenuItemModifier.padding(horizontal = HtgTheme.spacing.medium),
        title = item.option.title,
        subtitle = item.option.subtitle,
        control = UiControlState.RadioButton(isSelected = item.option.value == formData.selectedOption()?.value),
        onClick = {
            onEvent(PaymentMethodAction.OptionSelected(formData.key, item.option.value))
        },
        icon = {
            HtgPaymentIconContent(item)
        },
    )
    HtgColumnScopeAnimatedVisibility(item.showFields, item, onEvent)
    HtgColumnScopeAnimatedDescription(item.showDescription, item)
}

/**
 * A missing description is shown as empty text while visible.
 */
@Composable
private fun HtgColumnScope.HtgColumnScopeAnimatedDescription(visible: Boolean, item: PaymentMethodItem) {
    AnimatedVisibility(visible = visible) {
        HtgText(
            modifier = HtgTextModifier.fillMaxWidth().padding(HtgTheme.spacing.medium),
            text = item.option.description.orEmpty(),
            style = HtgTheme.typography.body,
        )
    }
}

/**
 * Shows each of the item's fields as a single-line text field. Edits reuse OptionSelected,
 * carrying the field's own key and the typed text, so the key tells option choices and field input
 * apart. The displayed text comes from field.value, so typed characters appear only after the
 * state is updated.
 */
@Composable
private fun HtgColumnScope.HtgColumnScopeAnimatedVisibility(
    visible: Boolean,
    item: PaymentMethodItem,
    onEvent: (BaseEvent) -> Unit,
) {
    AnimatedVisibility(visible = visible) {
        HtgColumn(
            modifier = ModifierImpl.padding(horizontal = HtgTheme.spacing.medium)
        ) {
            for (field in item.fields) {
                HtgSpacer(height = HtgTheme.spacing.medium)
                HtgTextFieldWithState(
                    value = field.value.orEmpty(),
                    onValueChange = {
                        onEvent(PaymentMethodAction.OptionSelected(field.key, it))
                    },
                    modifier = TextFieldModifier.fillMaxWidth(),
                    label = field.label.orEmpty(),
                    isError = field.hasError,
                    enabled = !isReadOnly(field),
                    singleLine = true
                )
            }
            // Adds space after the last field, and also on its own when the item has no fields.
            HtgSpacer(height = HtgTheme.spacing.medium)
        }
    }
}

@Composable
private fun HtgPaymentIconContent(item: PaymentMethodItem) {
    // The option is mapped to an icon by toPaymentIcon.
    PaymentIcon(toPaymentIcon(item.option))
}

@Composable
private fun HtgNextButton(enabled: Boolean, onEvent: (BaseEvent) -> Unit) {
    // Whether the button is enabled comes from state.isNextEnabled, and a click emits
    // PaymentMethodAction.Next.
    HtgButton(
        modifier = FocusableSizingModifier.fillMaxWidth(),
        text = stringResource(StringResources.app_jm_personal_details_next),
        enabled = enabled,
        onClick = {
            onEvent(PaymentMethodAction.Next)
        },
    )
}
