/*
 * A zero-argument callback that sends one ReviewEvent.Selected to onEvent each time it is invoked.
 */
package checkout.personal

import checkout.personal.PersonalDetailsContract.Event as ReviewEvent

internal class ItemSelectedAction(
    private val onEvent: (ReviewEvent) -> Unit
) : () -> Unit {

    override fun invoke() {
        onEvent(ReviewEvent.Selected)
    }
}
