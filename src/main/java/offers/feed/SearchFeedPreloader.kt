/*
 * Checks and drives loading of a search feed's first offers, flattened across sections in order.
 * visitUnloadedOffers asks the SearchService to visit enough NOT_LOADED offers to reach the
 * requested count.
 */
package offers.feed

import com.teldevo.shared.common.model.OfferStatus
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchService
import kotlin.math.max

class SearchFeedPreloader {

    fun areFirstOffersLoaded(
        searchResult: SearchFeedResult,
        numberOfOffersToLoad: Int,
    ): Boolean {
        return searchResult.sections
            .map { section -> section.offers }
            .flatten()
            .take(numberOfOffersToLoad)
            .none { offer -> offer.status == OfferStatus.NOT_LOADED }
    }

    fun visitUnloadedOffers(
        searchService: SearchService,
        searchResult: SearchFeedResult,
        numberOfOffersToLoad: Int,
    ) {
        val offers = searchResult.sections.map { section ->
            section.offers.map { section.sectionId to it }
        }.flatten()
        val numLoadedOffers = offers.count { it.second.status == OfferStatus.LOADED }
        // Example: a target of 10 with 4 LOADED offers visits at most 6 NOT_LOADED ones. Offers in
        // other states count toward neither group, and a target already met visits none.
        val offersToVisit = max(numberOfOffersToLoad - numLoadedOffers, 0)
        offers.filter { it.second.status == OfferStatus.NOT_LOADED }
            .take(offersToVisit)
            .forEach { (sectionId, offer) ->
                searchService.visit(SearchFeedIndex(sectionId, offer.offerId))
            }
    }
}
