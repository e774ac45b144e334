package app.deeplink2

import android.net.Uri
import app.navigation3.OpenCustomTabRouteFactory
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import io.reactivex.subjects.Subject

class NotificationsDeepLinkHandler(
    private val openNotificationsRouteFactory: OpenCustomTabRouteFactory,
    tracker: Tracker,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        lifecycleProvider: Gf.a_2,
        uri: Uri,
        sourceData: DeepLinkData,
        uiInteractions: Subject<Any>,
    ) {
        super.handle(lifecycleProvider, uri, sourceData, uiInteractions)
        // The host must be "settings". The path only needs to contain "notification" as a
        // substring, so "/notifications" also matches. There is no scheme or SDK check, and a null
        // path never matches.
        val isNotificationsSettleDeepLink = uri.host == "settings"
                && uri.path?.contains("notification") == true
        if (isNotificationsSettleDeepLink) {
            if (trackingEnabled()) {
                tracker.screen(TrackingScreen.DEEPLINK_RESOLVE).invocation(
                    "deeplink_invocation",
                    "deeplink_notification_settings",
                ).send()
            }
            uiInteractions.onNext(openNotificationsRouteFactory.create(Unit))
            complete(uiInteractions)
        } else {
            handleDefault(lifecycleProvider, uri, sourceData, uiInteractions)
        }
    }
}
