package app.braze

import android.content.Context
import app.activity.ActivityActionStore
import app.deeplink.DeepLinkDataResolver
import app.deeplink.DeepLinkHandler
import app.deeplink.DeepLinkRouter
import app.errors.logging.logException
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.UriAction
import com.teldevo.logging.AppErrorCategory
import startup.MarketSwitchDeepLinkAction

/**
 * Opens the links of Braze pushes, cards and messages through the app's own deep link routing, on
 * the current activity, instead of Braze's plain intent.
 */
class AppBrazeDeeplinkHandler(
    private val deepLinkRouter: DeepLinkRouter,
    private val activityActionHandler: ActivityActionStore,
    private val marketSwitchHandler: DeepLinkHandler,
    private val deepLinkDataResolver: DeepLinkDataResolver,
) : BrazeDeeplinkHandler() {

    override fun gotoUri(context: Context, uriAction: UriAction) {
        activityActionHandler.postActivityAction(
            MarketSwitchDeepLinkAction(
                marketSwitchHandler = marketSwitchHandler,
                deepLinkRouter = deepLinkRouter,
                uri = uriAction.uri,
                deepLinkDataResolver = deepLinkDataResolver,
                onErrorCompletion = { it.logException(AppErrorCategory.deepLink) },
            )
        )
    }
}
