package trackingparams

import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import java.text.SimpleDateFormat
import java.util.Locale
import tracking.TrackingParam

/** The search the offer is shown for: its location and number of set filters. */
object SearchParamsTrackingParam {
    fun from(params: SearchParams?): TrackingParam =
        TrackingParam("search", params?.let { mapOf("location" to it.locationId, "filters" to it.activeCount()) })
}

/** The offer: its id, provider and price. */
object OfferTrackingParam {
    fun from(offer: Offer): TrackingParam =
        TrackingParam("offer", mapOf("id" to offer.id, "provider" to offer.providerName, "price" to offer.price?.info?.display))
}

/** The searched stay: arrival day and nights. */
object DatesTrackingParam {
    fun from(params: SearchParams?): TrackingParam =
        TrackingParam("dates", params?.arrival?.let { mapOf("arrival" to SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it), "nights" to params.duration) })
}

/** The filters the offer was found with: from the results' [Filters], or else from the search params. */
object FiltersTrackingParam {
    fun from(filters: Filters?, offer: Offer): TrackingParam =
        TrackingParam("filters", mapOf("offer" to offer.id, "bounds" to (filters?.hasBounds() ?: false)))

    fun fromSearchParams(params: SearchParams?, offer: Offer): TrackingParam =
        TrackingParam("filters", mapOf("offer" to offer.id, "count" to (params?.activeCount() ?: 0)))
}

/** The offer's position in the list it is shown in. */
object PositionTrackingParam {
    fun from(offer: Offer, position: Int?): TrackingParam = TrackingParam("position", position?.let { mapOf("offer" to offer.id, "index" to it) })
}

/** The search's ranking data the offer was shown with. */
object RankingTrackingParam {
    fun from(rankingInfo: String?): TrackingParam = TrackingParam("ranking", rankingInfo)
}
