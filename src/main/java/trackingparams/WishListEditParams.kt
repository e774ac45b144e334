package trackingparams

import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey

/** The search an event happened in: its place, dates and guests. */
object SearchImpressionParams {
    fun of(params: SearchParams?): Map<String, Any?> = mapOf(
        "locationId" to params?.locationId,
        "arrival" to params?.getParam(SearchParamsKey.ARRIVAL),
        "adults" to params?.adults,
        "children" to params?.children,
    )
}

/** The offer of an event as the details show it, in the search it was found in. */
object OfferDetailParams {
    val factory = this

    fun of(params: SearchParams?, offer: Offer): Map<String, Any?> =
        mapOf("offerId" to offer.id, "providerName" to offer.providerName, "searchOfferId" to params?.offerId)
}

/** Where the offer of an event is. */
object LocaleParams {
    val factory = this

    fun of(offer: Offer): Map<String, Any?> = mapOf("shortLocation" to offer.shortLocation)
}
