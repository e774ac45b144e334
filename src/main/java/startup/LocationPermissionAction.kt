/*
 * Handles the coarse location permission for an activity. When it is already granted, the location
 * is synced with Braze. Otherwise the activity's permission launcher asks for it, and a location
 * permission screen view is tracked.
 */
package startup

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.braze.BrazeInteractor
import app.location.LocationRequestHelper
import app.navigation4.ActivityAction
import tracking.Tracker
import tracking.TrackingEvent
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.tracking.TrackingScreen

class LocationPermissionAction(
    private val locationRequestHelper: LocationRequestHelper,
    private val brazeInteractor: BrazeInteractor,
    private val tracker: Tracker,
) : ActivityAction {

    override fun handle(activity: BaseActivity) {
        val permission = Manifest.permission.ACCESS_COARSE_LOCATION
        // Any state other than PERMISSION_GRANTED, such as denied, takes the request path.
        val permissionState = ContextCompat.checkSelfPermission(activity, permission)
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            // sync location with Braze if the permission is already granted, without track
            brazeInteractor.syncLocation(activity, locationRequestHelper)
        } else {
            // If permission was not granted yet - request it and track
            activity.locationPermissionLauncher.launch(permission)
            // Tracked as soon as the request launches, before the user's answer is known.
            tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.LOCATION_PERMISSION).track()
        }
    }
}
