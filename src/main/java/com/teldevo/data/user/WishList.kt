package com.teldevo.data.user

import com.teldevo.data.models.WishListActionResult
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
    val errors: Observable<Throwable>

    fun observeErrors(): Observable<Throwable> = errors

    /**
     * The offers of all loaded wish lists: the current ones on subscription, then each new state.
     */
    fun observeOffers(): Observable<List<Offer>>

    /**
     * What happened to the user's lists and their offers, as it happens.
     */
    fun getOfferEvents(): Observable<OfferEvent>?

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

    fun getWishList(wishListId: String): WishListResult?

    fun getSelectedWishListId(): String?

    /**
     * Ids of the lists the user tracks, or of all loaded lists when none is tracked.
     */
    fun getSelectedWishListIds(): List<String>

    /**
     * Names of the tracked lists.
     */
    fun getWishListTitles2(): Array<String>?

    fun createWishList(title: String): Single<WishListActionResult?>?

    /**
     * Creates a list titled [title] and saves [offer], found with [params], to it.
     */
    fun createWishListWithOffer(title: String, params: SearchParams?, offer: Offer): Single<WishListActionResult?>?

    /**
     * Gives the wish list [wishListId] the title [title]; the lists are loaded again afterwards.
     */
    fun renameWishList(wishListId: String, title: String): Single<WishListActionResult?>?

    /**
     * Deletes the wish list [wishListId]; the lists are loaded again once it is gone.
     */
    fun deleteWishList(wishListId: String): Completable?

    /**
     * Stops following the list [wishListId] shared with the user.
     */
    fun forgetWishList(wishListId: String): Single<WishListActionResult?>?

    /**
     * True when [offer] (by its id, an alias or a child's id) is among [wishlistsOffers].
     */
    fun isOfferInWishLists(offer: Offer, wishlistsOffers: MutableList<Offer?>): Boolean

    fun addOfferToWishList(params: SearchParams?, offer: Offer, wishListId: String): Completable

    fun removeOfferFromWishList(oferId: String, wishlistId: String): Completable?

    fun removeOfferFromAllWishLists(offer: Offer): Completable?

    enum class OfferEvent {
        CREATED_WISHLIST,
        ADDED_OFFER,
        REMOVED_OFFER,
    }
}
