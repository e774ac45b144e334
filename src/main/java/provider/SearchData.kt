package provider

import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchItemFeedLegacy
import com.teldevo.shared.common.search.SearchService
import com.teldevo.shared.common.search.SearchSharedDataInterface

/**
 * What the screens of one search share: the search itself, the feed rows built from it and the
 * prices of its offers. Read as the shared search state, it is the state of [searchService].
 */
class SearchData(
    val searchService: SearchService,
    val searchItemsFeed: SearchItemFeedLegacy,
    val offerPriceFeed: OfferPriceFeedCollection,
) : SearchSharedDataInterface by searchService
