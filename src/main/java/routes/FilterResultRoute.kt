package routes

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import destinations.FilterResultDestination
import filterresult.FilterResultRoute as FilterResult

/** Hands the filters screen's result (the search params with the chosen filters) to the screen that opened it. */
class FilterResultRoute(private val arguments: FilterResultDestination.Arguments) : BaseRoute() {
    override fun navigate(activity: FragmentActivity) {
        val key = when (arguments.origin) {
            FiltersRoute.Origin.SERP -> FilterResult.Key.SERP
            FiltersRoute.Origin.MAP -> FilterResult.Key.MAP
        }
        FilterResult.factory.send(activity, key, arguments.searchParams)
    }
}
