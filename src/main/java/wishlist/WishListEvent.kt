package wishlist

import com.teldevo.shared.common.model.feed.OfferItem

/**
 * What the wish list asks the screen to show after an offer was saved or removed.
 */
sealed class WishListEvent {
    /** Nothing to show. */
    object Idle : WishListEvent()

    /** Saved state changed elsewhere; the list only needs redrawing. */
    object Refresh : WishListEvent()

    /** The offer was saved; [message] tells the user where. */
    class Added(val message: String) : WishListEvent()

    /** The offer was removed; [message] tells the user from where. */
    class Removed(val message: String) : WishListEvent()

    /**
     * Saving [item] to the list [listId] from [source] needs a signed-in user: [promptLogin] asks
     * first, [openLogin] goes straight to the login screen.
     */
    class LoginRequired(
        val item: OfferItem,
        val listId: String?,
        val source: String,
        val promptLogin: Boolean,
        val openLogin: Boolean,
    ) : WishListEvent()
}
