package comparison

import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.SearchParams

/**
 * One offer of the comparison: where it sits in the search ([id]), its first image, its badges and,
 * once loaded, its price; [isSelected] tells whether it is in the user's wish list.
 */
data class OfferItem2(
    val id: SearchFeedIndex,
    val offerId: String,
    val offerPriceInfo: OfferPriceInfo?,
    val imageUrl: String?,
    val badges: List<OfferBadge>,
    val offer: Offer,
    val isSelected: Boolean,
    val params: SearchParams,
)

/** A badge of a compared offer: a label and the name of its icon. */
sealed class OfferBadge {
    data class Badge(val label: Label, val icon: String?) : OfferBadge()

    /** A badge's text: a string resource or a text the server sent. */
    sealed class Label {
        data class ResourceLabel(val resId: Int) : Label()
        data class TextLabel(val text: String?) : Label()
    }
}
