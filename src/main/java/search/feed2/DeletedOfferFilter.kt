package search.feed2

import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.feed.SearchFeedIndex

/** Drops the offers of a section that are among the deleted indices. */
internal object DeletedOfferFilter {
    fun filter(offers: List<LoaderOffer>, sectionId: String, deletedOffers: List<SearchFeedIndex>): List<LoaderOffer> =
        offers.filter { SearchFeedIndex(sectionId, it.offerId) !in deletedOffers }
}
