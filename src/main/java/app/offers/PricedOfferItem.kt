package app.offers

import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.SearchParams

/** An offer of a list ([source]) with its price, once known. */
data class PricedOfferItem(
    val source: String,
    val offer: Offer,
    val searchParams: SearchParams,
    val priceInfo: OfferPriceInfo? = null,
)
