/*
 * Resolves deep links whose page group is "frontdoor". When tracking is enabled it records the
 * invocation, then emits an empty DeepLinkResult and completes the action subject. Every other
 * link goes to handleDefault.
 */
package app.deeplink2

import results.DeepLinkResult
import tracking.Tracker
import com.teldevo.feature.shared.base.activity.BaseActivity
import android.net.Uri
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject

class FrontdoorDeepLinkHandler(tracker: Tracker) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        lifecycleProvider: BaseActivity,
        uri: Uri,
        data: DeepLinkData?,
        action: Subject<Any>) {
        super.handle(lifecycleProvider, uri, data, action)
        // When data is null, the safe call yields null, which never equals "frontdoor", so the
        // link goes to the default branch.
        if (data?.pageGroup == "frontdoor") {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                        .categoryAndAction("deeplink_invocation", "deeplink_page_group", uri.toString())
                        .track()
            }
            action.onNext(DeepLinkResult())
            complete(action)
        } else {
            handleDefault(lifecycleProvider, uri, data, action)
        }
    }
}
