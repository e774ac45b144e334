package app.braze

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.location.LocationRequestHelper
import com.google.firebase.messaging.RemoteMessage

/**
 * The app's use of Braze: set-up, push messages and tokens, and the user's location.
 */
interface BrazeInteractor {

    fun initialize(application: Application)

    /** True when [message] was Braze's and Braze handled it. */
    fun handleRemoteMessage(context: Context, message: RemoteMessage): Boolean

    fun enableNetworkRequests()

    /** Hands the device's location to Braze once it is known. */
    fun requestLocation(context: Context, locationRequestHelper: LocationRequestHelper)

    fun registerPushToken(context: Context, token: String)

    /** Hands Braze the location at start, when the app may already read it. */
    fun initializeWithLocation(application: Application, locationRequestHelper: LocationRequestHelper) {
        if (hasLocationPermission(application)) {
            requestLocation(application, locationRequestHelper)
        }
    }

    /** Hands Braze the location again; callers check the permission first. */
    fun syncLocation(context: Context, locationRequestHelper: LocationRequestHelper) {
        requestLocation(context, locationRequestHelper)
    }

    /** Braze keeps no session of its own for the signed-out user, so there is nothing to end. */
    fun logout() = Unit

    private fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
}
