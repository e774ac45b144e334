/*
 * Terminal handler: for each link it gets, it logs an IllegalArgumentException naming the link
 * under the deepLink category, tracks the event when tracking is on, emits LaunchIntentAction and
 * calls complete. It never calls handleDefault, so no later handler sees the link.
 */
package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject
import tracking.Tracker
import app.errors.logging.logException
import app.navigation6.LaunchIntentAction
import com.teldevo.logging.AppErrorCategory

/**
 * End of the chain: a link no handler took is logged, and the app opens at its start screen.
 */
class UnresolvedRouteDeepLinkHandler(tracker: Tracker) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        // The exception is only logged, never thrown, so the collector still receives its action.
        logException(
            IllegalArgumentException("No route was found for the deep link. Reference: $uri"),
            AppErrorCategory.deepLink,
        )
        if (trackingEnabled()) {
            tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                .categoryAndAction("deeplink_invocation", "deeplink_unresolved", uri.toString())
                .track()
        }
        resultCollector.onNext(LaunchIntentAction())
        complete(resultCollector)
    }
}
