/*
 * Renders the selected payment option as a row of an icon and a label. The option is read from the
 * held state on each composition. With no option selected, the icon receives null and the text is
 * empty.
 */
package app.checkout2

import androidx.compose.runtime.Composable
import app.checkout.ui.PaymentIcon
import app.checkout2.CheckoutContract.PaymentMethodState
import app.ui.modifier.RowScopeWrapper
import checkout.takeBeforeDelimiter
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgText as HtgTextString
import ui.theme.component.TextModifier
import ui.modifier.paddingSymmetric

/**
 * Row content of the payment method card: icon and label of the selected payment option.
 */
internal class PaymentMethodLabelContent(
    private val state: PaymentMethodState
) : @Composable (RowScopeWrapper) -> Unit {
    @Composable
    private fun content(scope: RowScopeWrapper) {
        // The icon gets only the part of the option before its delimiter, while the text shows
        // label().
        PaymentIcon(paymentMethod = state.selectedOption()?.takeBeforeDelimiter())
        HtgTextString(
            text = state.selectedOption()?.label() ?: "",
            modifier = TextModifier.paddingSymmetric(horizontal = HtgTheme.spacing.medium),
            style = HtgTheme.fonts.body,
        )
    }
    @Composable
    override fun invoke(scope: RowScopeWrapper) {
        content(scope)
    }
}
