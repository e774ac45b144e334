/*
 * Sends any deep link with the "settings" host and "notification" in its path to the notifications
 * screen. The route comes from the injected factory, is emitted on uiInteractions and is followed
 * by complete. Every other URI goes to handleDefault.
 */
package app.deeplink2

import com.teldevo.feature.shared.base.activity.BaseActivity
import android.net.Uri
import app.routing.RouteFactory
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import io.reactivex.subjects.Subject

class NotificationsDeepLinkHandler(
    private val openNotificationsRouteFactory: RouteFactory<Unit>,
    tracker: Tracker,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        lifecycleProvider: BaseActivity,
        uri: Uri,
        sourceData: DeepLinkData?,
        uiInteractions: Subject<Any>,
    ) {
        super.handle(lifecycleProvider, uri, sourceData, uiInteractions)
        // This is a substring match, so "/notifications" and "/notification/optin" also qualify
        // here.
        val isNotificationsSettleDeepLink = uri.host == "settings"
                && uri.path?.contains("notification") == true
        if (isNotificationsSettleDeepLink) {
            if (trackingEnabled()) {
                // This event carries only a category and an action, with no URI label.
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE).categoryAndAction(
                    "deeplink_invocation",
                    "deeplink_notification_settings",
                ).track()
            }
            uiInteractions.onNext(openNotificationsRouteFactory.createRoute(Unit))
            complete(uiInteractions)
        } else {
            handleDefault(lifecycleProvider, uri, sourceData, uiInteractions)
        }
    }
}
