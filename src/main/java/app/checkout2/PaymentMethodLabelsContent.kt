package app.checkout2

import androidx.compose.runtime.Composable
import app.checkout.ui.PaymentIcon
import app.checkout2.CheckoutContract.PaymentMethodState
import app.ui.modifier.RowScopeWrapper

/**
 * Flow-row content of the payment method card: one icon per available payment type.
 */
internal class PaymentMethodLabelsContent(
    private val state: PaymentMethodState
) : @Composable (RowScopeWrapper) -> Unit {
    @Composable
    private fun content(scope: RowScopeWrapper) {
        // An empty labels() leaves the row empty. Icons follow its iteration order.
        state.labels().forEach { method ->
            PaymentIcon(paymentMethod = method)
        }
    }
    @Composable
    override fun invoke(scope: RowScopeWrapper) {
        content(scope)
    }
}
