package routes

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.errors.logging.logException
import app.navigation3.BaseRoute
import app.navigation3.NavigationRoute
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.browser.basic.BasicBrowserActivity
import javax.inject.Inject
import tracking.Tracker
import tracking.TrackingEvent
import webview.BrowserLink

/**
 * Builds the route that opens a web page (terms, help centre, a provider's page...) in the
 * browser, outside the app's own screens, or in the app's own browser when no app shows it.
 */
class OpenCustomTabRouteFactory @Inject constructor(
    private val tracker: Tracker,
) {

    /**
     * The page to open; [screen], when given, is tracked as a screen view once the page opens,
     * since the page itself is no screen of the app.
     */
    data class OpenCustomTabRequest(
        val url: String,
        val screen: TrackingScreen? = null,
    )

    fun create(request: OpenCustomTabRequest): NavigationRoute = OpenCustomTabRoute(request, tracker)

    operator fun invoke(request: OpenCustomTabRequest): NavigationRoute = create(request)

    private class OpenCustomTabRoute(
        private val request: OpenCustomTabRequest,
        private val tracker: Tracker,
    ) : BaseRoute() {

        override fun navigate(activity: FragmentActivity) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url))
            // Without an app to show the page, the app's own browser shows it (and tracks its screen).
            if (intent.resolveActivity(activity.packageManager) == null) {
                val screen = request.screen ?: TrackingScreen.HTG_BROWSER
                activity.startActivity(BasicBrowserActivity.createIntent(activity, BrowserLink(intent.data!!), screen))
                return
            }
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                IllegalStateException("No app can open ${request.url}", e).logException(AppErrorCategory.navigation)
                return
            }
            request.screen?.let { tracker.buildEvent(TrackingEvent.SCREEN_VIEW, it).track() }
        }
    }
}
