package selection

import com.teldevo.data.user.WishList

/** The ids of the lists an offer is saved to by default (those the user tracks, else all). */
fun selectedIds(wishList: WishList): List<String> = wishList.getSelectedWishListIds()
