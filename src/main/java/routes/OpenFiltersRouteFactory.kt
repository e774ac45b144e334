package routes

import app.navigation3.NavigationRoute
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.search.SearchParams

/**
 * Opens the filters screen; the chosen filters come back as a [FiltersResultRoute.Args] to
 * [Args.origin]. The filters feature provides the implementation.
 */
interface OpenFiltersRouteFactory {

    fun create(args: Args): NavigationRoute

    /**
     * [filterDetails] holds the filters the current search offers, when the search returned them,
     * and [searchParams] the values chosen so far. With a [filterType] the screen opens at that
     * filter.
     */
    data class Args(
        val origin: FiltersRoute.Origin,
        val filterDetails: Filters?,
        val searchParams: SearchParams,
        val filterType: FilterType? = null,
    )

    /** A filter the screen can open at. */
    enum class FilterType {
        AMENITIES,
        PRICE,
        ACCOMMODATION,
    }
}
