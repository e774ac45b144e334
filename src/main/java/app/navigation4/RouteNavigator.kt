/*
 * An ActivityAction that navigates its fixed route from whichever activity handles it.
 */
package app.navigation4

import app.navigation3.NavigationRoute
import com.teldevo.feature.shared.base.activity.BaseActivity

class RouteNavigator(private val route: NavigationRoute) : ActivityAction {
    override fun handle(activity: BaseActivity) {
        route.navigate(activity)
    }
}
