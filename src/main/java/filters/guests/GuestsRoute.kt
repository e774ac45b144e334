package filters.guests

import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import app.navigation2.NavigationManagerHolder
import com.teldevo.shared.common.model.guests.Guests
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.NavigationRoute
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import kotlinx.parcelize.Parcelize
import routes.FiltersResultRoute
import routes.GuestsResultRouteFactory
import routes.OpenGuestsForResultRouteFactory
import routes.OpenJmGuestsRouteFactory

/**
 * The guests picker's arguments: the search's params, the screen its result goes back to and, for an
 * in-app booking offer, the guests it takes.
 */
@Parcelize
data class GuestsArgs(
    val searchParams: HashMap<String, String>,
    val key: GuestsResultRouteFactory.Key,
    val offerGuests: Guests? = null,
) : Parcelable

/** Opens [GuestsFragment] with its [GuestsArgs]. */
class GuestsRoute(
    override val argument: GuestsArgs,
    override val intentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {
    override val fragmentClass = GuestsFragment::class

    /** The offer's details, whose view model lives with their view, stay as they are beneath the picker for its result. */
    override fun navigate(activity: FragmentActivity) {
        if (argument.key != GuestsResultRouteFactory.Key.DETAILS || activity !is NavigationManagerHolder) return super.navigate(activity)
        activity.navigationManager.navigateTo(GuestsFragment::class.java, bundleOf(routeName() to argument), animations = navigationOptions, replace = false)
    }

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

/** The guests picker of an in-app booking offer's details, within the guests the offer takes. */
class JmGuestsRouteFactory(private val intentFactory: FragmentHolderActivityIntentFactory) : OpenJmGuestsRouteFactory {
    override fun create(args: OpenJmGuestsRouteFactory.Args): NavigationRoute =
        GuestsRoute(GuestsArgs(HashMap(args.searchParams.toMap()), GuestsResultRouteFactory.Key.DETAILS, args.guests), intentFactory)
}
