package feature.map.screen

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.navigation3.MainActivityOnlyRoute
import app.navigation3.retrieveFromSavedState
import routes.OpenDetailsMapRouteFactory
import routes.OpenMapRouteFactory

/**
 * The map ([MapFragment]) in the main activity: the results map for the search of [args]
 * ([OpenMapRouteFactory.Args]), or the map around the one offer of [args] ([OpenDetailsMapRouteFactory.Args]).
 */
class MapRoute(private val args: Parcelable) : MainActivityOnlyRoute() {
    override val fragmentClass = MapFragment::class
    override val argument: Parcelable get() = args

    /** Opens the map from the results header ([OpenMapRouteFactory]), and around an offer from its details or booking ([OpenDetailsMapRouteFactory]). */
    class Factory : OpenMapRouteFactory, OpenDetailsMapRouteFactory {
        override fun create(args: OpenMapRouteFactory.Args) = MapRoute(args)

        override fun create(args: OpenDetailsMapRouteFactory.Args) = MapRoute(args)
    }

    companion object {
        /** The Args of a results map the route handed to the fragment, read from its view model's saved state. */
        fun fromSavedState(handle: SavedStateHandle): OpenMapRouteFactory.Args? =
            retrieveFromSavedState<Companion, OpenMapRouteFactory.Args>(handle)

        /** The Args of a map around one offer, read as [fromSavedState]. */
        fun aroundOfferFromSavedState(handle: SavedStateHandle): OpenDetailsMapRouteFactory.Args? =
            retrieveFromSavedState<Companion, OpenDetailsMapRouteFactory.Args>(handle)
    }
}
