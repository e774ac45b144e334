package routing

import android.os.Bundle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.NavigationRoute
import app.navigation3.ScreenRoute
import destinations.SearchDestination
import filters.FiltersFragment
import navigation.FiltersNavigation
import routes.OpenFiltersRouteFactory

/** Opens [FiltersFragment] with its [SearchDestination.Arguments]. */
class FiltersRoute(
    override val argument: SearchDestination.Arguments,
    override val intentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {
    override val fragmentClass = FiltersFragment::class

    companion object {
        /** The arguments the route put in the fragment's [bundle]; null when there are none. */
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): SearchDestination.Arguments? =
            bundle.getParcelable(FiltersRoute::class.java.name)
    }
}

/** The filters screen of the results, opened at the filter the caller names. */
class FiltersRouteFactory(private val intentFactory: FragmentHolderActivityIntentFactory) : OpenFiltersRouteFactory {
    override fun create(args: OpenFiltersRouteFactory.Args): NavigationRoute {
        val position = when (args.filterType) {
            OpenFiltersRouteFactory.FilterType.AMENITIES -> FiltersNavigation.ScrollPosition.AMENITIES
            OpenFiltersRouteFactory.FilterType.PRICE -> FiltersNavigation.ScrollPosition.PRICE
            OpenFiltersRouteFactory.FilterType.ACCOMMODATION -> FiltersNavigation.ScrollPosition.ACCOMMODATION
            null -> FiltersNavigation.ScrollPosition.DEFAULT
        }
        return FiltersRoute(SearchDestination.Arguments(args.origin, args.filterDetails, args.searchParams, position), intentFactory)
    }
}
