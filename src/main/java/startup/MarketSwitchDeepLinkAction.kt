/*
 * Resolves the URI into deep link data once, then gives it to the market switch handler with two
 * callbacks. The continue callback sends that data through the router and navigates to each
 * resolved route, reporting failures to the error callback. The switch callback navigates with a
 * DeepLinkNavigator instead. Only the handler decides which callback runs.
 */
package startup

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.deeplink.DeepLinkDataResolver
import app.deeplink.DeepLinkHandler
import app.deeplink.DeepLinkRouter
import app.flow.withErrorHandler
import app.navigation4.ActivityAction
import app.navigator.DeepLinkNavigator
import com.teldevo.feature.shared.base.activity.BaseActivity
import app.navigation3.NavigationRoute
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

/**
 * Resolves the deep link data first and lets the market switch handler decide how to continue.
 */
class MarketSwitchDeepLinkAction(
    private val marketSwitchHandler: DeepLinkHandler,
    private val deepLinkRouter: DeepLinkRouter,
    private val uri: Uri,
    private val deepLinkDataResolver: DeepLinkDataResolver,
    private val onErrorCompletion: (Throwable) -> Unit,
) : ActivityAction {

    override fun handle(activity: BaseActivity) {
        activity.lifecycleScope.launch {
            // Resolved once and captured by both callbacks, so the router and the navigator see
            // the same deep link.
            val deepLink = deepLinkDataResolver.resolve(uri)
            marketSwitchHandler.handleDeepLink(
                activity = activity,
                deepLink = deepLink,
                continueCallback = {
                    activity.lifecycleScope.launch {
                        deepLinkRouter.resolve(
                            activity,
                            deepLink
                        ).asFlow().withErrorHandler(false, onErrorCompletion)
                            .collect { route ->
                                (route as NavigationRoute).navigate(activity)
                            }
                    }
                },
                switchCallback = {
                    DeepLinkNavigator(deepLink).navigate(activity)
                }
            )
        }
    }
}
