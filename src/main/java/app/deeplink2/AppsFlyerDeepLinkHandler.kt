/*
 * A chain handler for OneLink URLs: when the link names a wrapped link, it tracks the unwrap (only
 * while tracking is enabled) and sends the wrapped link on to the next handler. Every other link
 * goes on to the next handler unchanged. This handler never completes or fails the collector
 * itself; the end of the chain or a later handler does that.
 */
package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject
import tracking.Tracker

/**
 * Unwraps AppsFlyer OneLink links: the link they carry in "deep_link_value" (or "af_dp") goes on
 * down the chain in their place.
 */
class AppsFlyerDeepLinkHandler(tracker: Tracker) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        // Any host ending in onelink.me matches, subdomains included; a null host does not count
        // as OneLink.
        val isOneLink = uri.host?.endsWith(ONE_LINK_HOST) == true
        // getQueryParameter throws on opaque URIs, hence the isHierarchical check. deep_link_value
        // wins over af_dp, and a blank value counts as absent.
        val target = if (isOneLink && uri.isHierarchical) {
            (uri.getQueryParameter("deep_link_value") ?: uri.getQueryParameter("af_dp"))
                ?.takeIf { it.isNotBlank() }
        } else {
            null
        }
        if (target != null) {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_onelink", uri.toString())
                    .track()
            }
            // The unwrapped link goes to the next handler, not back to the start of the chain, so
            // handlers before this one never see it.
            handleDefault(activity, Uri.parse(target), deepLinkData, resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }

    private companion object {
        const val ONE_LINK_HOST = "onelink.me"
    }
}
