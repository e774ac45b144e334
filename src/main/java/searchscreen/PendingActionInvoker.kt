/*
 * Replays a wish-list action that needed login, passing its item, list id and source back to the
 * view model to complete it.
 */
package searchscreen

import wishlist.WishListEvent

internal class PendingActionInvoker(
    private val fragment: SearchFragment,
    private val action: WishListEvent.LoginRequired,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.completeWishListAction(
            action.item,
            action.listId,
            action.source,
        )
    }
}
