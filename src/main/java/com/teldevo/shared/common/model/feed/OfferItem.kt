package com.teldevo.shared.common.model.feed

import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import feed.FeedItem

/**
 * An offer row of a feed. [isRegular] is false for offers of an alternative search. The flags
 * say whether the offer is picked for comparison, saved in a wish list or the preselected one.
 */
data class OfferItem(
    val offer: Offer,
    val isRegular: Boolean,
    val searchParams: SearchParams?,
    val searchFeedIndex: SearchFeedIndex,
    val isCompared: Boolean = false,
    val isAddedToWishlist: Boolean = false,
    val isSelected: Boolean = false,
) : FeedItem {
    /** An offer shown outside any search: no search params, indexed by its own id. */
    constructor(offer: Offer, isRegular: Boolean) : this(offer, isRegular, null, SearchFeedIndex(offer.id))

    val offerId: String
        get() = offer.id

    val isJmOffer: Boolean
        get() = offer.isJmOffer

    /** The params of the search the offer came from; empty for an offer shown outside any search. */
    val offerSearchParams: SearchParams
        get() = searchParams ?: SearchParams()

    override val id: Long
        get() = offer.id.hashCode().toLong()

    override val type: FeedItem.Type
        get() = if (isRegular) FeedItem.Type.OFFER else FeedItem.Type.ALTERNATIVE_OFFER
}
