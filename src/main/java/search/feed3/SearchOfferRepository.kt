/*
 * Exposes a SearchService's errors and, for one offer id, the matching offers in each search
 * result as OfferItem values for OfferItemFeed.
 */
package search.feed3

import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchService
import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable

class SearchOfferRepository(
    private val search: SearchService,
) : OfferItemFeed {

    override fun observeErrors(): Observable<Throwable> {
        return search.errors
    }

    override fun observeOffer(offerId: String): Observable<OfferItem> {
        // Each result emission becomes zero or more OfferItem emissions. Stubs whose offer is null
        // are dropped. The same id found in two sections gives two items, each tagged with its
        // section id.
        return search.results.flatMap { result ->
            result.sections
                .mapNotNull { section ->
                    section.offers.filter { it.offerId == offerId }.mapNotNull { offerStub ->
                        val offer = offerStub.offer ?: return@mapNotNull null
                        OfferItem(
                            offer = offer,
                            isRegular = false,
                            searchParams = search.searchParams?.clone(),
                            searchFeedIndex = SearchFeedIndex(section.sectionId, offer.id)
                        )
                    }
                }
                .flatten() // ✅ flatten the list into one list
                .toObservable()
        }
    }

}
