package app.pelrirel

/**
 * Told when the user picks one of the wish lists, so the single list can be shown.
 */
interface WishListCallback {
    fun onWishListSelected()
}
