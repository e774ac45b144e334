package autocomplete

import android.content.IntentSender
import android.location.Location
import androidx.fragment.app.FragmentActivity
import app.errors.logging.logException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.teldevo.feature.autocomplete.AutocompleteError
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Helper for the device's current location and for prompting the user when location settings are
 * off.
 */
class LocationHelper {

    companion object {

        /**
         * A resolvable error opens the system dialog, and the activity gets the result under this
         * request code. A failed launch is only logged, never rethrown.
         */
        private fun handleLocationError(activity: FragmentActivity, e: Exception) {
            if (e is ResolvableApiException) {
                try {
                    e.startResolutionForResult(activity, 123123)
                } catch (t: IntentSender.SendIntentException) {
                    logException(t, AutocompleteError.instance.location2)
                }
            } else {
                logException(e, AutocompleteError.instance.location2)
            }
        }
    }

    /**
     * Suspends until one listener fires. A null location resumes as null, and a failure is thrown
     * to the caller. suspendCoroutine cannot be cancelled, so if no callback ever fires the caller
     * stays suspended.
     */
    suspend fun requestCurrentLocation(activity: FragmentActivity): Location? =
        suspendCoroutine { cont ->
            LocationServices.getFusedLocationProviderClient(activity)
                .a(
                    A2.a_2.a_3()
                        .e(100)
                        .c(1)
                        .d(900000L)
                        .b(10000L)
                        .a(),
                    K2.b_2().b()
                )
                .e(FailureListener(cont))
                .g(SuccessListener { location ->
                    cont.resume(location)
                })
        }

    fun checkLocationSettings2(activity: FragmentActivity) {
        val locationRequest: LocationRequest = LocationRequest.create().apply {
            W(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        val builder = A2.f_2.a_2().a(locationRequest)
        val client = LocationServices.getSettingsClient(activity)
        val task = client.d(builder.b())

        // Only failures are handled. When the settings check succeeds, nothing happens.
        task.e { e ->
            handleLocationError(activity, e)
        }
    }
}
