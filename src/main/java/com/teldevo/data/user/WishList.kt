package com.teldevo.data.user

import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.model.WishListResult
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Completable
import io.reactivex.Observable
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
     * The loaded wish lists: the current ones on subscription, then each new state.
     */
    fun observeWishLists(): Observable<List<WishListResult>>

    /**
     * Errors of loading or changing the wish lists, as they happen.
     */
    fun observeErrors(): Observable<Throwable>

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

    /**
     * Saves [offer], found with [params], to the user's default wish lists; a list titled
     * [emptyTitle] is created first when the user has none.
     */
    fun addOfferToDefaultWishList(emptyTitle: String, params: SearchParams?, offer: Offer): Completable

    /**
     * Ids of the loaded wish lists that hold [offer].
     */
    fun getWishListIdsContaining(offer: Offer): List<String?>

    /**
     * Removes [offer] from the wish list [wishListId].
     */
    fun removeOfferFromSingleWishList(offer: Offer, wishListId: String): Completable?
}
