package app.checkout2

import app.checkout2.CheckoutContract.CheckoutAction

/**
 * Click handler of the payment method card; sends the payment method action with `false`.
 */
internal class PaymentMethodUnselectedAction(
    private val onAction: (CheckoutAction) -> Unit
) : () -> Unit {
    /**
     * Holds no state, so each click sends the same `false` event again.
     */
    override fun invoke() {
        onAction(CheckoutAction.CheckoutEvent.PaymentMethodSelectedAction(false))
    }
}
