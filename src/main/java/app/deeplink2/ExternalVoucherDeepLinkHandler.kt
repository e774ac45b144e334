/*
 * A chain handler for voucher links: if any path segment is "voucher" and a url query param is
 * present and not blank, it pushes one custom tab route for that url and completes the collector.
 * Tracking happens only while tracking is enabled. All other links go on to the next handler
 * unchanged.
 */
package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject
import tracking.Tracker
import routes.OpenCustomTabRouteFactory

/**
 * Opens external voucher links ("/voucher?url=...") in the browser.
 */
class ExternalVoucherDeepLinkHandler(
    tracker: Tracker,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        // contains matches "voucher" as a whole segment at any depth of the path; isHierarchical
        // guards the getQueryParameter call, which throws on opaque URIs.
        val voucherUrl = if (uri.isHierarchical && uri.pathSegments.contains("voucher")) {
            uri.getQueryParameter("url")?.takeIf { it.isNotBlank() }
        } else {
            null
        }
        if (voucherUrl != null) {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_external_voucher", uri.toString())
                    .track()
            }
            // The url is handed to the route factory just as the query gave it; this handler does
            // not check it.
            resultCollector.onNext(
                openCustomTabRouteFactory(OpenCustomTabRouteFactory.OpenCustomTabRequest(voucherUrl))
            )
            // Completing here ends the chain for this link, so no later handler gets it.
            complete(resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
