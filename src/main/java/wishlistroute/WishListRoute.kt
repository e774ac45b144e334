package wishlistroute

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.ui.screens.wishlist.WishListEditActivity
import navigation.ActivityArgs
import navigation.WishListEdit

/**
 * Opens the wish lists to save an offer to: the wish list editor, where the user picks the lists
 * (or creates one named after the search's place).
 */
data class WishListRoute(val args: Args) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        val intent = Intent(activity, WishListEditActivity::class.java)
        activity.startActivity(ActivityArgs.put(intent, WishListEdit.Args(args.offer, args.searchParams, args.locationLabel)))
    }

    /** The [offer] found with [searchParams], in the search titled [locationLabel]. */
    data class Args(
        val offer: Offer,
        val searchParams: SearchParams?,
        val locationLabel: String?,
    )
}
