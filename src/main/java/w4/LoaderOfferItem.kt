package w4

import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchParams

/**
 * An offer of a search feed for the comparison: the [loaderOffer] as the search loaded it, the
 * params it was found with, where it sits in the feed, and whether it is in the user's wish list.
 */
data class LoaderOfferItem(
    val loaderOffer: LoaderOffer,
    val searchTrackingParams: SearchParams,
    val searchFeedIndex: SearchFeedIndex,
    val isInFavor: Boolean,
)
