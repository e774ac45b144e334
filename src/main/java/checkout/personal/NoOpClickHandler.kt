/*
 * An event handler that discards every event, with the same body as EmptyClickHandler.
 */
package checkout.personal

import checkout.personal.PersonalDetailsContract.Event as ReviewEvent

internal object NoOpClickHandler : (ReviewEvent) -> Unit {
    override fun invoke(event: ReviewEvent) = Unit
}
