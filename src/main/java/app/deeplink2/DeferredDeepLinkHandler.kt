/*
 * A chain handler for deferred links: when the scheme matches LocalConfig and the host is
 * "deferred", it takes the link query param and sends that link on to the next handler, tracking
 * the unwrap only while tracking is enabled. Any other link, or one whose link param is missing or
 * blank, goes on unchanged. It never completes the collector itself.
 */
package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject
import tracking.Tracker
import app.injection.LocalConfig

/**
 * Unwraps deferred deep links ("<scheme>://deferred?link=..."), which carry the link the app was
 * installed from: that link goes on down the chain in their place.
 */
class DeferredDeepLinkHandler(
    tracker: Tracker,
    private val localConfig: LocalConfig,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        // Both the scheme and the host must match; a deferred-looking link under another scheme
        // passes through untouched.
        val deferredLink = if (uri.scheme == localConfig.scheme() && uri.host == "deferred") {
            uri.getQueryParameter("link")?.takeIf { it.isNotBlank() }
        } else {
            null
        }
        if (deferredLink != null) {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_deferred", uri.toString())
                    .track()
            }
            // Only the inner link travels on from here, parsed fresh, while the deep link data
            // stays as it came in.
            handleDefault(activity, Uri.parse(deferredLink), deepLinkData, resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
