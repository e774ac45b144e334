package wishlistdata

import app.wishlist.WishListService
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import io.reactivex.Observable
import search.feed3.ItemsFeedResult

/**
 * The offers of the selected wish list as feed items, priced for the wish list's search params:
 * [load] loads the lists again and emits the selected one's offers, then each change of the lists;
 * it fails with the lists' first error.
 */
class WishListDataSource(private val wishListService: WishListService) {

    fun load(): Observable<ItemsFeedResult> {
        val wishList = wishListService.wishList
        // The lists' load reports its failure on the error stream only: the first one fails [load].
        val errors = wishList.observeErrors().flatMap { Observable.error<ItemsFeedResult>(it) }
        return Observable.merge(errors, Observable.defer { loadLists() })
    }

    private fun loadLists(): Observable<ItemsFeedResult> {
        val wishList = wishListService.wishList
        return wishList.refresh().flatMapObservable {
            wishList.observeWishLists().map {
                val selected = wishList.getSelectedWishList()
                val searchParams = wishListService.searchParams
                val items = selected?.offers.orEmpty().map { offer ->
                    OfferItem(offer, true, searchParams, SearchFeedIndex(selected!!.wishListId, offer.id), isAddedToWishlist = true)
                }
                ItemsFeedResult(items, title = selected?.name)
            }
        }
    }
}
