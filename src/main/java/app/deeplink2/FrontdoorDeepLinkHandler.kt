package app.deeplink2

import results.DeepLinkResult
import tracking.Tracker
import lifecycle.LifecycleProvider
import android.net.Uri
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject

internal class FrontdoorDeepLinkHandler(tracker: Tracker) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        lifecycleProvider: LifecycleProvider,
        uri: Uri,
        data: DeepLinkData?,
        action: Subject<Any>) {
        super.handle(lifecycleProvider, uri, data, action)
        // Only an exact "frontdoor" page group matches. Null data goes to the default handler.
        if (data?.pageGroup == "frontdoor") {
            if (isTrackingEnabled()) {
                tracker().screenEvent(TrackingScreen.DEEPLINK_RESOLVE)
                        .logEvent("deeplink_invocation", "deeplink_page_group", uri.toString())
                        .send()
            }
            // Tracking is optional, but the result is emitted and completed either way.
            action.onNext(DeepLinkResult())
            complete(action)
        } else {
            handleDefault(lifecycleProvider, uri, data, action)
        }
    }
}
