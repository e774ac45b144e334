package com.teldevo.data.user

import wishlist.WishlistEntry

/** What tracking tells about a wish list: its id and how many offers it holds. */
object WishListEntries {
    /** The list [wishListId] as it is loaded now; an unknown list has no offers. */
    fun entryOf(wishList: WishList, wishListId: String): WishlistEntry =
        WishlistEntry(wishListId, wishList.getWishList(wishListId)?.offers?.size ?: 0)

    /** The list [wishListId] among the user's lists, null when it is not (yet) loaded. */
    fun updateEntryOf(wishList: WishList, wishListId: String): WishlistEntry? =
        wishList.getWishList(wishListId)?.let { entryOf(wishList, wishListId) }
}
