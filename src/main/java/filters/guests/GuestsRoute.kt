package filters.guests

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.NavigationRoute
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import kotlinx.parcelize.Parcelize
import routes.FiltersResultRoute
import routes.GuestsResultRouteFactory
import routes.OpenGuestsForResultRouteFactory

/** The guests picker's arguments: the search's params and the screen its result goes back to. */
@Parcelize
data class GuestsArgs(val searchParams: HashMap<String, String>, val key: GuestsResultRouteFactory.Key) : Parcelable

/** Opens [GuestsFragment] with its [GuestsArgs]. */
class GuestsRoute(
    override val argument: GuestsArgs,
    override val intentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {
    override val fragmentClass = GuestsFragment::class

    companion object {
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GuestsArgs =
            retrieveFromSavedState<Companion, GuestsArgs>(savedStateHandle)!!
    }
}

/** The guests picker of the search's origins (front door, results, wish list). */
class GuestsRouteFactory(private val intentFactory: FragmentHolderActivityIntentFactory) : OpenGuestsForResultRouteFactory {
    override fun create(args: OpenGuestsForResultRouteFactory.Args): NavigationRoute {
        val key = when (args.origin) {
            FiltersResultRoute.Origin.SERP -> GuestsResultRouteFactory.Key.SERP
            FiltersResultRoute.Origin.FRONT_DOOR -> GuestsResultRouteFactory.Key.FD
            FiltersResultRoute.Origin.WISHLIST -> GuestsResultRouteFactory.Key.WISHLIST
        }
        return GuestsRoute(GuestsArgs(HashMap(args.searchParams.toMap()), key), intentFactory)
    }
}
