package routes

import android.os.Parcelable
import app.navigation3.NavigationRoute
import com.teldevo.shared.common.search.SearchParams
import kotlinx.parcelize.Parcelize

/** The reviews of an offer, on the reviews screen of the Compose design. */
interface OpenReviewsRouteFactory {

    fun create(args: Args): NavigationRoute

    /** The offer [offerId] found with [searchParams], with its rating ([reviewCount], [label], [stars]). */
    @Parcelize
    data class Args(
        val offerId: String,
        val searchParams: SearchParams,
        val reviewCount: Int?,
        val label: String?,
        val stars: Float?,
    ) : Parcelable
}
