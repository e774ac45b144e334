package routes

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import app.navigation3.NavigationRoute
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
            // The help screen is named rather than referenced, so this route does not depend on it.
            val intent = Intent()
                .setClassName(activity, HELP_ACTIVITY)
                .putExtra("extra_key_source", type.name.lowercase())
            activity.startActivity(intent)
        }
    }

    private companion object {
        const val HELP_ACTIVITY = "com.teldevo.ui.screens.help.HelpActivity"
    }
}
