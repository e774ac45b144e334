package routes

import app.navigation3.NavigationRoute
import com.teldevo.shared.common.model.guests.Guests
import com.teldevo.shared.common.search.SearchParams

/**
 * Opens the guests picker of an in-app booking offer, which takes [Args.guests]; the choice comes
 * back through [routing.JmGuestsResultRouteFactory]. The guests feature provides the implementation.
 */
interface OpenJmGuestsRouteFactory {

    fun create(args: Args): NavigationRoute

    data class Args(val searchParams: SearchParams, val guests: Guests, val origin: GuestsRoute.Origin)
}
