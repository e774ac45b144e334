package destinations

import android.os.Parcelable
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.search.SearchParams
import kotlinx.parcelize.Parcelize
import navigation.FiltersNavigation
import routes.FiltersRoute

/** The filters screen's arguments: who opened it, the search's filters and params, where to open. */
object SearchDestination {
    @Parcelize
    data class Arguments(
        val origin: FiltersRoute.Origin,
        val filters: Filters?,
        val searchParams: SearchParams,
        val scrollPosition: FiltersNavigation.ScrollPosition,
    ) : Parcelable
}

/** The filters screen's result: for [origin], the search params with the chosen filters. */
object FilterResultDestination {
    data class Arguments(val origin: FiltersRoute.Origin, val searchParams: SearchParams)
}
