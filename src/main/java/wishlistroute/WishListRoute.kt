package wishlistroute

import app.navigation3.BaseRoute
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams

/**
 * Opens the wish lists to save an offer to; the wish list feature opens the screen.
 */
data class WishListRoute(val args: Args) : BaseRoute() {

    /** The [offer] found with [searchParams], in the search titled [locationLabel]. */
    data class Args(
        val offer: Offer,
        val searchParams: SearchParams?,
        val locationLabel: String?,
    )
}
