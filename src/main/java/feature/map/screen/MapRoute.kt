package feature.map.screen

import androidx.lifecycle.SavedStateHandle
import app.navigation3.MainActivityOnlyRoute
import app.navigation3.retrieveFromSavedState
import routes.OpenMapRouteFactory

/** The results map ([MapFragment]) in the main activity, for the search of [args]. */
class MapRoute(private val args: OpenMapRouteFactory.Args) : MainActivityOnlyRoute() {
    override val fragmentClass = MapFragment::class
    override val argument: OpenMapRouteFactory.Args get() = args

    /** Opens the map from the results header ([OpenMapRouteFactory]). */
    class Factory : OpenMapRouteFactory {
        override fun create(args: OpenMapRouteFactory.Args) = MapRoute(args)
    }

    companion object {
        /** The Args the route handed to the fragment, read from its view model's saved state. */
        fun fromSavedState(handle: SavedStateHandle): OpenMapRouteFactory.Args? =
            retrieveFromSavedState<Companion, OpenMapRouteFactory.Args>(handle)
    }
}
