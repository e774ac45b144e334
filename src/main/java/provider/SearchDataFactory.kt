package provider

import app.offerprice.OfferPriceFeedFactory
import app.webservices.SearchWebService
import com.teldevo.shared.common.model.SharedDataId
import com.teldevo.shared.common.search.SearchItemFeedLegacy
import com.teldevo.shared.common.search.SearchService
import search.RemoteSearchService

/**
 * Builds the search data of one feed for [SearchDataProvider]: a new search over [searchWebService], the
 * feed rows [createItemsFeed] builds from it, and the prices of that feed's offers.
 */
class SearchDataFactory(
    private val searchWebService: SearchWebService,
    private val createItemsFeed: (SearchService) -> SearchItemFeedLegacy,
    private val offerPriceFeedFactory: OfferPriceFeedFactory,
) {
    /** Each feed id gets its own search; [SearchDataProvider] keeps it while the feed is in use. */
    @Suppress("UNUSED_PARAMETER")
    fun create(id: SharedDataId): SearchData {
        val searchService = RemoteSearchService(searchWebService)
        val itemsFeed = createItemsFeed(searchService)
        return SearchData(searchService, itemsFeed, offerPriceFeedFactory.create(itemsFeed))
    }
}
