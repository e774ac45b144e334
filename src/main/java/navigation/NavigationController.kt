/*
 * Hands each route back to the route itself to start from a fragment or an activity; the
 * controller keeps no state.
 */
package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation3.NavigationRoute
import javax.inject.Inject

/**
 * Starts navigation routes from screens.
 */
class NavigationController @Inject constructor() {

    fun navigate(route: NavigationRoute, fragment: Fragment) {
        route.navigate(fragment)
    }

    fun navigate(route: NavigationRoute, activity: FragmentActivity) {
        route.navigate(activity)
    }
}
