package routes

import app.navigation3.NavigationRoute
import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.search.SearchParams

/**
 * Opens the guests picker; the chosen guests come back as a filters result to [Args.origin]. The
 * filters feature provides the implementation.
 */
interface OpenGuestsForResultRouteFactory {

    fun create(args: Args): NavigationRoute

    /** [filters] holds the current guest options, when the search returned them. */
    data class Args(
        val searchParams: SearchParams,
        val filters: Filters?,
        val searchOrigin: SearchOrigin,
        val origin: FiltersResultRoute.Origin,
    )
}
