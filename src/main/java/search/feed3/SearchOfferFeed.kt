/*
 * Watches one offer in a search feed. Each emitted result list is split into single items, which
 * are filtered to OfferItems with the requested offerId and then cast to OfferItem. Errors come
 * straight from the search feed. Two of the helper steps use shared single instances.
 */
package search.feed3

import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.search.SearchItemFeedLegacy
import io.reactivex.Observable
import io.reactivex.ObservableSource
import feed.FeedItem

class SearchOfferFeed(private val searchFeed: SearchItemFeedLegacy) : OfferItemFeed {
	override fun observeOffer(offerId: String): Observable<OfferItem> {
		// The same offer is emitted again for every result list that contains it, and lists
		// without it emit nothing.
		return searchFeed.results
			.flatMap(ListToObservableMapper.instance::toObservable)
			.filter(OfferIdMatcher(offerId)::matches)
			.map(OfferItemCast.instance::cast)
	}

	override fun observeErrors(): Observable<*> = searchFeed.errors

	private class ListToObservableMapper() {
		fun toObservable(list: List<FeedItem>): ObservableSource<FeedItem> {
			return Observable.fromIterable(list)
		}

		companion object {
			@JvmField
			val instance = ListToObservableMapper()
		}
	}

	private class OfferIdMatcher(private val offerId: String) {
		fun matches(item: FeedItem): Boolean {
			// This type check is what lets the later cast succeed.
			return item is OfferItem && offerId == item.offerId
		}
	}

	private class OfferItemCast() {
		fun cast(item: FeedItem): OfferItem {
			// Any item that is not an OfferItem throws ClassCastException here, so this step must
			// run after OfferIdMatcher.
			return item as OfferItem
		}

		companion object {
			@JvmField
			val instance = OfferItemCast()
		}
	}
}
