package app.checkout2

import app.checkout2.CheckoutContract.CheckoutAction

/**
 * Click handler of the person details card; sends the person details action with `true`.
 */
internal class PersonDetailsEditClickAction(
    private val onAction: (CheckoutAction) -> Unit
) : () -> Unit {
    /**
     * Sends `true`. The edit button's handler sends `false` for the same action.
     */
    override fun invoke() {
        onAction(CheckoutAction.CheckoutEvent.PersonDetailsEditAction(true))
    }
}
