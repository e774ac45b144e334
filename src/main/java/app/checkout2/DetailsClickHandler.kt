package app.checkout2

import app.checkout2.CheckoutContract.CheckoutAction

/** The offer card's costs-and-cancellation button: opens the price's details. */
internal class DetailsClickHandler(private val onAction: (CheckoutAction) -> Unit) : () -> Unit {
    override fun invoke() = onAction(CheckoutAction.PriceDetails)
}
