package share

import androidx.fragment.app.FragmentActivity
import app.errors.logging.logException
import app.navigation3.BaseRoute
import app.navigation3.NavigationRoute
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams

/**
 * Shares a link to an offer through the system share sheet. The link is built first, so the
 * sheet opens once it is ready.
 */
class ShareOfferRoute private constructor(
    private val shareLinkManager: ShareLinkManager,
    private val offer: Offer,
    private val searchParams: SearchParams?,
    private val destination: String?,
) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        shareLinkManager.shareOffer(activity, offer, searchParams, destination, ShareLinkManager.ShareCampaign.SHARE_FROM_DETAILS)
            .subscribe({ }, { it.logException(AppErrorCategory.navigation) })
    }

    companion object {
        /** Shares [offer] found with [searchParams]; [destination] names the searched location. */
        @JvmStatic
        fun create(
            shareLinkManager: ShareLinkManager,
            offer: Offer,
            searchParams: SearchParams?,
            destination: String?,
        ): NavigationRoute = ShareOfferRoute(shareLinkManager, offer, searchParams, destination)
    }
}
