/*
 * Answers location opt-in links by emitting a ContactFormInputItem built from the activity action
 * store and the location permission action; other links go to handleDefault. The item is emitted
 * first, then complete is called on the same collector.
 */
package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.subjects.Subject
import tracking.Tracker
import app.activity.ActivityActionStore
import app.factories.ContactFormInputItem
import startup.LocationPermissionAction

/**
 * Asks for the location permission for "settings/location/optin" links of the app's scheme.
 */
class LocationPermissionsDeepLinkHandler(
    tracker: Tracker,
    private val activityActionHandler: ActivityActionStore,
    private val locationPermissionAction: LocationPermissionAction,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    ) {
        super.handle(activity, uri, deepLinkData, resultCollector)
        val isLocationPermissionDeepLink = uri.host == "settings"
                && uri.pathSegments.contains("location")
                && uri.pathSegments.contains("optin")
        if (isLocationPermissionDeepLink) {
            if (trackingEnabled()) {
                tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_location_optin", uri.toString())
                    .track()
            }
            // Both constructor dependencies go straight into the emitted item; this handler calls
            // neither of them itself.
            resultCollector.onNext(ContactFormInputItem(activityActionHandler, locationPermissionAction))
            complete(resultCollector)
        } else {
            handleDefault(activity, uri, deepLinkData, resultCollector)
        }
    }
}
