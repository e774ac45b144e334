package items

import com.teldevo.data.models.details.OfferDetails
import com.teldevo.shared.common.model.AnalyticsData
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.guests.Guests
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsBuilder
import feed.FeedItem
import java.util.Date

/**
 * One page of the offer details screen: the offer of [item] with what has been loaded for it so far
 * ([details] or [error], [priceInfo], [guests]), for the search [searchParams]. The details store
 * hands out a new copy whenever something arrives, so list diffs see the change.
 */
data class DetailsItem(
    val item: OfferItem,
    val analyticsData: AnalyticsData? = null,
    val searchParams: SearchParams = item.searchParams ?: SearchParamsBuilder.forDisabledValidation(),
    val details: OfferDetails? = null,
    val error: Throwable? = null,
    val priceInfo: OfferPriceInfo? = null,
    val guests: Guests? = null,
) : FeedItem {
    val offer: Offer get() = item.offer

    val offerId: String get() = item.offerId

    val searchFeedIndex: SearchFeedIndex get() = item.searchFeedIndex

    override val id: Long get() = item.id

    override val type: FeedItem.Type get() = FeedItem.Type.OFFER

    /** Offers booked in the app, whose guests and checkout the app handles itself. */
    val isJmOffer: Boolean get() = offer.isJmOffer

    /** The offer can be booked: its price is known and not booked out. */
    val isBookable: Boolean get() = priceInfo?.let { it.isOrderAvailable && !it.isBookedOut } ?: false

    /** The heading of the page: the offer's title. */
    val title: String? get() = offer.title

    /** What went wrong loading the page's details; null while the page is fine. */
    val detail: Throwable? get() = error

    /** Paid placements of the list; the app lists none. */
    val isSponsored: Boolean get() = false

    /** The labels the offer's sales arguments are picked from. */
    val labels: List<String> get() = offer.headlineLabels.orEmpty()

    /** The search's ranking data the offer was shown with, for tracking. */
    val rankingInfo: String? get() = analyticsData?.search?.data

    /** The offer's position in the list it came from. */
    val feedPosition: Int? get() = null

    /** When the page was last shown; set when it comes on screen. */
    var shownAt: Date? = null
        private set

    fun updateShownAt(date: Date) {
        shownAt = date
    }

    private var inWishList: Boolean = item.isAddedToWishlist

    val isInWishList: Boolean get() = inWishList

    fun markInWishList(added: Boolean) {
        inWishList = added
    }

    /** The data the section impressions are tracked with; none until the details are loaded. */
    fun trackingInfo(): OfferDetails? = details
}
