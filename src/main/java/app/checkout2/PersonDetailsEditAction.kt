package app.checkout2

import app.checkout2.CheckoutContract.CheckoutAction

/**
 * Click handler of the person details edit button; sends the person details action with `false`.
 */
internal class PersonDetailsEditAction(
    private val onAction: (CheckoutAction) -> Unit
) : () -> Unit {
    /**
     * Sends `false`. The card's click handler sends `true` for the same action.
     */
    override fun invoke() {
        onAction(CheckoutAction.CheckoutEvent.PersonDetailsEditAction(false))
    }
}
