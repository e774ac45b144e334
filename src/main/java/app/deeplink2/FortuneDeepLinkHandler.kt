/*
 * Resolves links whose host is "fortune" to the fortune route; any other link is passed to
 * handleDefault unchanged.
 */
package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject
import tracking.Tracker
import app.routing.RouteFactory

/**
 * Opens the wheel of fortune for "fortune" links.
 */
class FortuneDeepLinkHandler(
    tracker: Tracker,
    private val openFortuneRouteFactory: RouteFactory<Unit>,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        if (uri.host == "fortune") {
            if (trackingEnabled()) {
                // The full link text is the event's label, so its query parameters are recorded
                // with it.
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_fortune", uri.toString())
                    .track()
            }
            // The route is pushed to the collector first; complete follows on the same subject.
            resultCollector.onNext(openFortuneRouteFactory.createRoute(Unit))
            complete(resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
