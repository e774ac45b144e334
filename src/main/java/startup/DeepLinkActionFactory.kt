/*
 * Builds DeepLinkAction instances that all share one router, setting the router's tracking flag on
 * each create call.
 */
package startup

import android.net.Uri
import app.deeplink.DeepLinkRouter
import app.navigation4.ActivityAction
import app.navigation4.ActivityActionFactory

class DeepLinkActionFactory(
    private val deepLinkRouter: DeepLinkRouter,
) : ActivityActionFactory {

    override fun create(
        uri: Uri,
        trackingEnable: Boolean,
        onErrorCompletion: (Throwable) -> Unit,
    ): ActivityAction {
        // The tracking flag is set on the router itself rather than handed to the action.
        deepLinkRouter.setTrackingEnabled(trackingEnable)
        return DeepLinkAction(
            deepLinkRouter = deepLinkRouter,
            uri = uri,
            onErrorCompletion = onErrorCompletion
        )
    }
}
