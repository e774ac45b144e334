package app.checkout2

import app.checkout2.CheckoutContract.CheckoutAction

/**
 * Click handler of the payment method card; sends the payment method action with `true`.
 */
internal class PaymentMethodSelectedAction(
    private val onAction: (CheckoutAction) -> Unit
) : () -> Unit {
    /**
     * Holds no state, so each click resends `true`, the counterpart of the unselected handler.
     */
    override fun invoke() {
        onAction(CheckoutAction.CheckoutEvent.PaymentMethodSelectedAction(true))
    }
}
