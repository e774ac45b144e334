/*
 * Handles the notification opt-in deep link, on Android 13 (TIRAMISU) and later only. It checks
 * the app's own scheme, the "settings" host and the "notification" and "optin" path segments. On a
 * match it tracks the invocation and emits a ContactFormInputItem built from the injected action
 * store and permission action, then completes. Otherwise it defers to handleDefault.
 */
package app.deeplink2

import com.teldevo.feature.shared.base.activity.BaseActivity
import android.net.Uri
import android.os.Build
import app.factories.ContactFormInputItem
import app.activity.ActivityActionStore
import app.injection.LocalConfig
import startup.NotificationPermissionAction
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import io.reactivex.subjects.Subject

class NotificationSettingsDeepLinkHandler(
    private val localConfig: LocalConfig,
    private val activityActionHandler: ActivityActionStore,
    private val notificationPermissionActivityAction: NotificationPermissionAction,
    tracker: Tracker,
) : DeepLinkHandler(tracker) {

    override suspend fun handle(
        lifecycleProvider: BaseActivity,
        uri: Uri,
        sourceData: DeepLinkData?,
        uiInteractions: Subject<Any>,
    ) {
        super.handle(lifecycleProvider, uri, sourceData, uiInteractions)
        // All five conditions must hold, so on lower API levels every URI falls through to
        // handleDefault. contains checks list membership, so "notification" and "optin" may appear
        // in any order or position. For example, "<scheme>://settings/notification/optin" yields
        // the segments ["notification","optin"].
        val isNotificationSettingsDeepLink = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && uri.scheme == localConfig.scheme()
                && uri.host == "settings"
                && uri.pathSegments.contains("notification")
                && uri.pathSegments.contains("optin")
        if (isNotificationSettingsDeepLink) {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE).categoryAndAction(
                    "deeplink_invocation",
                    "deeplink_notification_settings_optin",
                    uri.toString(),
                ).track()
            }
            uiInteractions.onNext(
                ContactFormInputItem(activityActionHandler, notificationPermissionActivityAction)
            )
            complete(uiInteractions)
        } else {
            handleDefault(lifecycleProvider, uri, sourceData, uiInteractions)
        }
    }
}
