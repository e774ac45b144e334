package routing

import android.os.Bundle
import app.navigation3.MainActivityOnlyRoute
import app.navigation3.retrieveFromBundle
import details.DetailsFragment
import routes.OpenDetailsRouteFactory

/**
 * The offer details screen, shown in the main activity, paging through the offers of the list that
 * [args] name.
 */
class DetailsRoute(private val args: OpenDetailsRouteFactory.Args) : MainActivityOnlyRoute() {
    override val fragmentClass = DetailsFragment::class
    override val argument: OpenDetailsRouteFactory.Args get() = args

    companion object {
        /** The Args the route handed to the fragment, or null when [bundle] holds none. */
        fun fromBundle(bundle: Bundle): OpenDetailsRouteFactory.Args? =
            retrieveFromBundle<Companion, OpenDetailsRouteFactory.Args>(bundle)
    }
}
