package routes

import app.navigation3.NavigationRoute
import com.teldevo.shared.common.search.SearchParams
import eventparams.OfferImpressionParams
import tracking.ClickoutTrackingContext

/** Opens the in-app checkout prepared for an offer; the checkout feature provides the implementation. */
interface CheckoutRouteFactory {

    fun create(request: Request): NavigationRoute

    /** The offer [offerId] booked at the provider's [accommodationLink] for the stay of [params]. */
    data class Request(
        val offerId: String?,
        val accommodationLink: String,
        val params: SearchParams,
        val impressionParams: OfferImpressionParams,
        val trackingContext: ClickoutTrackingContext,
    )
}
