package com.teldevo.data.user

import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.model.WishListResult
import io.reactivex.Single

/**
 * The user's wish lists and the offers saved in them.
 */
interface WishList {
    /**
     * Loads the wish lists again. The reload starts at once, so callers may ignore the returned
     * Single, which succeeds when it is done.
     */
    fun refresh(): Single<EmptyBody>

    /**
     * True when a wish list is selected to be shown on its own.
     */
    val isSelectedWishListAvailable: Boolean

    fun getSelectedWishList(): WishListResult?

    fun setSelectedWishListId(selectedWishlistId: String?)

    /**
     * Ids of the loaded wish lists, in the order of the last refresh.
     */
    fun getWishListIds(): List<String>

    /**
     * Unselects the selected wish list.
     */
    fun clearSelection()

    /**
     * Drops the selection and the tracked lists, e.g. after sign-out, and loads the lists again.
     */
    fun resetSelection()
}
