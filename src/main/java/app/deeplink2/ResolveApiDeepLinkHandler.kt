/*
 * Recognises links to the root of the configured site and emits LaunchIntentAction for them;
 * everything else goes to handleDefault. The site host is read from environmentSettings.baseUrl on
 * every call, so a changed base URL applies to the next link.
 */
package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject
import tracking.Tracker
import app.navigation6.LaunchIntentAction
import environment.EnvironmentSettings
import java.net.URI

/**
 * Links to the home page of the app's own site open the app at its start screen.
 */
class ResolveApiDeepLinkHandler(
    tracker: Tracker,
    private val environmentSettings: EnvironmentSettings,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        // Any failure to parse the base URL leaves siteHost null, which makes no link a home page
        // instead of throwing.
        val siteHost = runCatching { URI(environmentSettings.baseUrl).host }.getOrNull()
        val isHomePage = siteHost != null && uri.host == siteHost && uri.pathSegments.isEmpty()
        if (isHomePage) {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_home", uri.toString())
                    .track()
            }
            resultCollector.onNext(LaunchIntentAction())
            complete(resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
