package home

import com.teldevo.data.user.WishList
import com.teldevo.shared.common.model.feed.OfferItem
import io.reactivex.Observable
import search.feed3.ItemsFeedResult
import search.feed3.OfferItemFeed

/**
 * The offers of the user's current wish list (the one selected last, else the first one), as feed
 * items titled with the list's name. Its offers can be looked up by id for their prices.
 */
class RecentWishListItemsFeed(private val wishList: WishList) : WishListItemsFeed, OfferItemFeed {

    override fun observeItems(): Observable<ItemsFeedResult> =
        wishList.observeWishLists().map { lists ->
            val current = wishList.getSelectedWishList() ?: lists.firstOrNull()
            ItemsFeedResult(current?.offers.orEmpty().map { OfferItem(it, true) }, title = current?.name)
        }

    override fun observeOffer(offerId: String): Observable<OfferItem> =
        observeItems().flatMapIterable { it.items }.ofType(OfferItem::class.java).filter { it.offerId == offerId }

    override fun observeErrors(): Observable<*> = wishList.errors
}
