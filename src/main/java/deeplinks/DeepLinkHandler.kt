package deeplinks

import app.deeplink.DeepLinkDataResolver
import app.deeplink.DeepLinkRouter
import app.errors.logging.logException
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.logging.AppErrorCategory
import startup.MarketSwitchDeepLinkAction
import app.deeplink.DeepLinkHandler as MarketSwitchHandler

/**
 * Opens the deep link the main activity was started with: its data is read from the link, a link
 * of another market first offers the market switch, then the link is routed.
 */
class DeepLinkHandler(
    private val marketSwitchHandler: MarketSwitchHandler,
    private val deepLinkRouter: DeepLinkRouter,
    private val deepLinkDataResolver: DeepLinkDataResolver,
) {
    fun handle(activity: BaseActivity) {
        val uri = activity.intent.data ?: return
        deepLinkRouter.setTrackingEnabled(true)
        MarketSwitchDeepLinkAction(marketSwitchHandler, deepLinkRouter, uri, deepLinkDataResolver) {
            it.logException(AppErrorCategory.deepLink)
        }.handle(activity)
    }
}
