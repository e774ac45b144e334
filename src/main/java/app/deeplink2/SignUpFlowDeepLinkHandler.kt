/*
 * Opens the sign-up route for links whose path begins with "/account/signup", on any scheme or
 * host; other links go to handleDefault.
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
 * Opens the sign-up flow for "/account/signup" links.
 */
class SignUpFlowDeepLinkHandler(
    tracker: Tracker,
    private val openSignUpRouteFactory: RouteFactory<Unit>,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        // A prefix test: "/account/signup/step2" and "/account/signupx" match too; a null path
        // gives null, which is not true, so the link falls through.
        if (uri.path?.startsWith("/account/signup") == true) {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_sign_up", uri.toString())
                    .track()
            }
            // The route is emitted before complete is called.
            resultCollector.onNext(openSignUpRouteFactory.createRoute(Unit))
            complete(resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
