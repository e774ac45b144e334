/*
 * Sends Google Play links to a custom-tab route that carries the link text; links that pass
 * neither test go to handleDefault.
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
 * Hands Google Play links ("market://" or play.google.com) to the Play Store.
 */
class GooglePlayDeepLinkHandler(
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
        if (uri.scheme == "market" || uri.host == "play.google.com") {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_google_play", uri.toString())
                    .track()
            }
            // The request gets the link's full text as it arrived, market scheme included.
            resultCollector.onNext(
                openCustomTabRouteFactory(OpenCustomTabRouteFactory.OpenCustomTabRequest(uri.toString()))
            )
            // complete runs only on this matching branch, after the route has been emitted.
            complete(resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
