package wishlists

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import routes.OpenDetailsRouteFactory
import routing.DetailsRoute

/** The details of one offer, on its own, for the search [Args.params]. */
class OfferRoute(private val args: Args) : BaseRoute() {

    /** [offer] opened from [origin] (for tracking), for the search [params]. */
    data class Args(val offer: Offer, val params: SearchParams?, val origin: String?)

    override fun navigate(activity: FragmentActivity) {
        val detailsArgs = OpenDetailsRouteFactory.Args(
            SearchFeedIndex(args.offer.id),
            OpenDetailsRouteFactory.Type.STATIC_OFFERS,
            args.origin ?: "offer_details",
            args.params,
        )
        DetailsRoute(detailsArgs).navigate(activity)
    }
}
