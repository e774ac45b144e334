package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject
import tracking.Tracker
import app.routing.RouteFactory

/**
 * Opens a story for "story" links; the story id is the first path segment ("story/42" opens
 * story 42). A link without an id goes to the next handler.
 */
class StoryContentDeepLinkHandler(
    tracker: Tracker,
    private val openStoryRouteFactory: RouteFactory<String>,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        val storyId = uri.pathSegments.firstOrNull()?.takeIf { it.isNotBlank() }
        if (uri.host == "story" && storyId != null) {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_story", uri.toString())
                    .track()
            }
            resultCollector.onNext(openStoryRouteFactory.createRoute(storyId))
            complete(resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
