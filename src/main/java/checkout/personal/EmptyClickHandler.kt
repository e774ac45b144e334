/*
 * An event handler that ignores every PersonalDetailsContract event it receives.
 */
package checkout.personal

import checkout.personal.PersonalDetailsContract.Event as ReviewEvent

internal object EmptyClickHandler : (ReviewEvent) -> Unit {
    override fun invoke(event: ReviewEvent) = Unit
}
