/*
 * Tracks every click and dismissal of a Braze in-app message and opens clicked links through the
 * app's deep link routing. Both click callbacks record a "click" interaction, then hand the
 * message's or the button's uri to openLink, whose answer goes back to Braze as the callback's
 * result. A dismissal is only tracked. openLink does not open the link directly: it posts a
 * MarketSwitchDeepLinkAction to the activity action store, and errors from that action are logged
 * under the deep link category.
 */
package app.braze

import app.activity.ActivityActionStore
import app.deeplink.DeepLinkDataResolver
import app.deeplink.DeepLinkHandler
import app.deeplink.DeepLinkRouter
import app.errors.logging.logException
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import com.teldevo.logging.AppErrorCategory
import startup.MarketSwitchDeepLinkAction
import android.net.Uri

/**
 * Tracks Braze in-app messages and opens the links of their clicks through the app's own deep link
 * routing. A click without a link is left to Braze.
 */
class BrazeInAppMessageListener(
    private val deepLinkRouter: DeepLinkRouter,
    private val marketSwitchHandler: DeepLinkHandler,
    private val activityActionHandler: ActivityActionStore,
    private val tracker: BrazeInAppTracker,
    private val deepLinkDataResolver: DeepLinkDataResolver,
) : IInAppMessageManagerListener {

    override fun onInAppMessageClicked(inAppMessage: IInAppMessage): Boolean {
        // The message's link goes to tracking as the detail; it is null when the message has none.
        tracker.trackInAppInteraction("click", detail = inAppMessage.uri?.toString(), inAppMessage = inAppMessage)
        return openLink(inAppMessage.uri)
    }

    override fun onInAppMessageButtonClicked(inAppMessage: IInAppMessage, button: MessageButton): Boolean {
        // A button click is tracked with the button's id as the label and the button's own link,
        // not the message's.
        tracker.trackInAppInteraction(
            "click",
            label = button.id.toString(),
            detail = button.uri?.toString(),
            inAppMessage = inAppMessage,
        )
        return openLink(button.uri)
    }

    override fun onInAppMessageDismissed(inAppMessage: IInAppMessage) {
        tracker.trackInAppInteraction("dismiss", detail = null, inAppMessage = inAppMessage)
    }

    /** True when the link was taken over; Braze then does nothing more with the click. */
    private fun openLink(uri: Uri?): Boolean {
        if (uri == null) return false
        // Only a non-null link reaches here, so every posted action has a uri to route.
        activityActionHandler.postActivityAction(
            MarketSwitchDeepLinkAction(
                marketSwitchHandler = marketSwitchHandler,
                deepLinkRouter = deepLinkRouter,
                uri = uri,
                deepLinkDataResolver = deepLinkDataResolver,
                onErrorCompletion = { it.logException(AppErrorCategory.deepLink) },
            )
        )
        return true
    }
}
