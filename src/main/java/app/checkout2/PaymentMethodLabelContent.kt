package app.checkout2

import androidx.compose.runtime.Composable
import app.checkout.ui.PaymentIcon
import app.ui.modifier.RowScopeWrapper
import checkout.takeBeforeDelimiter
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgTextString
import ui.theme.component.ModifierBuilder

/**
 * Row content of the payment method card: icon and label of the selected payment option.
 */
internal class PaymentMethodLabelContent(
    private val state: PaymentMethodState
) : @Composable (RowScopeWrapper) -> Unit {
    @Composable
    private fun content(scope: RowScopeWrapper) {
        // Without a selection, the icon gets a null type.
        PaymentIcon.icon(type = state.selectedOption()?.takeBeforeDelimiter())
        HtgTextString(
            value = state.selectedOption()?.label() ?: "",
            modifier = ModifierBuilder.instance.paddingSymmetric(horizontalValue = HtgTheme.spacing.h()),
            style = HtgTheme.fonts.e(),
        )
    }
    @Composable
    override fun invoke(scope: RowScopeWrapper) {
        content(scope)
    }
}
