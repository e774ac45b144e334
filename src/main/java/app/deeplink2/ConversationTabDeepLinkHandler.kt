/*
 * A chain handler for links whose host is exactly "conversation": it pushes one conversation tab
 * route to the collector and completes it, tracking the hit only while tracking is enabled. Every
 * other link goes on unchanged to the next handler.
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
 * Opens the conversation tab for "conversation" links.
 */
class ConversationTabDeepLinkHandler(
    tracker: Tracker,
    private val openConversationTabRouteFactory: RouteFactory<Unit>,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        // The compare is exact and case-sensitive; a "conversation" path segment under another
        // host does not match.
        if (uri.host == "conversation") {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_conversation", uri.toString())
                    .track()
            }
            // Completing right after this single route ends the collector, so no later handler in
            // the chain runs for this link.
            resultCollector.onNext(openConversationTabRouteFactory.createRoute(Unit))
            complete(resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
