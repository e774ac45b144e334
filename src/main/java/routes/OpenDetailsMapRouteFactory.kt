package routes

import android.os.Parcelable
import app.navigation3.NavigationRoute
import com.teldevo.shared.common.model.filters.LatLon
import com.teldevo.shared.common.model.offers.Offer
import kotlinx.parcelize.Parcelize

/** The map around an offer; the map feature provides the implementation. */
interface OpenDetailsMapRouteFactory {

    fun create(args: Args): NavigationRoute

    /** The [offer] at [geoLocation], shown at [position] of its list, with its [title] and [location]. */
    @Parcelize
    data class Args(
        val geoLocation: LatLon,
        val position: Int,
        val title: String?,
        val location: String?,
        val offer: Offer,
    ) : Parcelable
}
