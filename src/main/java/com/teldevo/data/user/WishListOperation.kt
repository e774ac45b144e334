package com.teldevo.data.user

import app.wishlist.WishListService
import com.teldevo.shared.common.model.feed.OfferItem
import io.reactivex.Completable

/**
 * Adding an offer to a wish list that stays undoable until committed (app.wishlist.WishListManager):
 * [execute] adds it, [revert] takes it off again, [commit] waits for the addition and, when asked,
 * refreshes the wish lists.
 */
class WishListOperation(
    private val wishListService: WishListService,
    private val wishList: WishList,
    private val offerItem: OfferItem,
    private val wishListId: String,
) {
    private var added: Completable = Completable.complete()

    fun getOfferItem(): OfferItem = offerItem

    /** Adds the offer, with the search of the wish list shown (else the offer's), to the wish list. */
    fun execute() {
        val params = wishListService.searchParams ?: offerItem.offerSearchParams
        added = wishList.addOfferToWishList(params, offerItem.offer, wishListId).cache()
        // Failures reach whoever commits.
        added.subscribe({}, {})
    }

    fun commit(refresh: Boolean): Completable =
        if (refresh) added.andThen(wishList.refresh().ignoreElement()) else added

    fun revert() {
        added.onErrorComplete().subscribe {
            wishList.removeOfferFromWishList(offerItem.offer.id, wishListId)?.onErrorComplete()?.subscribe()
        }
    }
}
