package routing

import android.os.Parcelable
import app.routing.RouteFactory
import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.search.SearchFiltersParams
import com.teldevo.shared.common.search.SearchParams
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** Opens the search results screen. */
interface OpenSearchRouteFactory : RouteFactory<OpenSearchRouteFactory.Args> {

    /**
     * [feedId] keys the search data shared with the other screens of this search; the search
     * starts from [searchParamsMap] unless that data already holds params. With
     * [openSelectedOffer], the selected offer opens as soon as the first offers show.
     */
    @Parcelize
    data class Args(
        val feedId: String,
        val searchParamsMap: Map<String, String>? = null,
        val origin: SearchOrigin = SearchOrigin.UNKNOWN,
        val openSelectedOffer: Boolean = false,
    ) : Parcelable {
        @IgnoredOnParcel
        val searchParams: SearchParams? = searchParamsMap?.let { SearchFiltersParams(it) }
    }
}
