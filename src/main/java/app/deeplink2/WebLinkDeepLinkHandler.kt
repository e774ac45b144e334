/*
 * Sends http and https links to a custom-tab route carrying the link text, unless the link's
 * scheme equals the app's configured scheme; those links and every non-web link go to
 * handleDefault.
 */
package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject
import tracking.Tracker
import app.injection.LocalConfig
import routes.OpenCustomTabRouteFactory

/**
 * Opens web links (http or https) that no earlier handler took in the browser. Links of the app's
 * own scheme are left to the next handler.
 */
class WebLinkDeepLinkHandler(
    tracker: Tracker,
    private val localConfig: LocalConfig,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        val isWebLink = uri.scheme == "http" || uri.scheme == "https"
        if (isWebLink && uri.scheme != localConfig.scheme()) {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_web_link", uri.toString())
                    .track()
            }
            resultCollector.onNext(
                openCustomTabRouteFactory(OpenCustomTabRouteFactory.OpenCustomTabRequest(uri.toString()))
            )
            complete(resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
