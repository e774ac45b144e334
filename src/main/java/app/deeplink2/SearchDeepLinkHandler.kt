/*
 * Leaves the decision to DeepLinkSearchParams: the link and its optional data become a params map,
 * and a non-empty map marks the link as a search link. Such a link is tracked and produces a
 * search route; an empty map sends the link to handleDefault.
 */
package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject
import tracking.Tracker
import app.deeplink.DeepLinkSearchParams
import com.teldevo.shared.common.model.SearchOrigin
import routing.OpenSearchRouteFactory
import java.util.UUID

/**
 * Opens the search results for search, rental and map links, with the params built from the link
 * and its data. A link that gives no params goes to the next handler.
 */
class SearchDeepLinkHandler(
    tracker: Tracker,
    private val deepLinkSearchParams: DeepLinkSearchParams,
    private val openSearchRouteFactory: OpenSearchRouteFactory,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        // Called with whatever link reaches this handler, with no prior check of scheme or host,
        // and with deepLinkData possibly null.
        val searchParams = deepLinkSearchParams.buildSearchParams(uri, deepLinkData)
        if (searchParams.isNotEmpty()) {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_search", uri.toString())
                    .track()
            }
            resultCollector.onNext(
                openSearchRouteFactory.createRoute(
                    OpenSearchRouteFactory.Args(
                        feedId = UUID.randomUUID().toString(),
                        searchParamsMap = searchParams,
                        origin = SearchOrigin.UNKNOWN,
                    )
                )
            )
            complete(resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
