package routes

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import app.navigation3.NavigationRoute
import com.teldevo.ui.screens.help.HelpActivity
import javax.inject.Inject

/**
 * Builds the route that opens the help screen, telling it which part of the app it was opened
 * from.
 */
class OpenHelpRouteFactory @Inject constructor() {

    /** Where help was opened; sent to the help screen in lower case, e.g. "booking". */
    enum class HelpRouteType {
        BOOKING,
        PROFILE,
    }

    fun create(type: HelpRouteType): NavigationRoute = OpenHelpRoute(type)

    private class OpenHelpRoute(private val type: HelpRouteType) : BaseRoute() {
        override fun navigate(activity: FragmentActivity) {
            activity.startActivity(HelpActivity.newIntent(activity, type))
        }
    }
}
