package routing

import app.navigation3.NavigationRoute
import io.reactivex.Observable

/**
 * Something that asks for navigation: routes passed to [navigate] are emitted by
 * [routeObservable] for the host screen to follow.
 */
interface RouteSource {
    val routeObservable: Observable<NavigationRoute>

    fun navigate(route: NavigationRoute)
}
