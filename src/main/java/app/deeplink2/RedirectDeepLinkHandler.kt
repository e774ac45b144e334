/*
 * Unwraps redirect links: when the path starts with "/redirect" and a non-blank "url" query
 * parameter is present, that parameter is parsed and handed to handleDefault in place of the
 * original link; otherwise the original link goes on. Either way this handler emits nothing and
 * does not call complete.
 */
package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject
import tracking.Tracker

/**
 * Follows redirect links ("/redirect?url=..."): the target link goes on down the chain in their
 * place.
 */
class RedirectDeepLinkHandler(tracker: Tracker) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        // isHierarchical is checked first because Uri.getQueryParameter throws on opaque links
        // such as "mailto:x".
        val target = if (uri.isHierarchical && uri.path?.startsWith("/redirect") == true) {
            // "/redirect?url=" and "/redirect?url=%20" both give null here, so such links fall
            // through unchanged.
            uri.getQueryParameter("url")?.takeIf { it.isNotBlank() }
        } else {
            null
        }
        if (target != null) {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_redirect", uri.toString())
                    .track()
            }
            handleDefault(activity, Uri.parse(target), deepLinkData, resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
