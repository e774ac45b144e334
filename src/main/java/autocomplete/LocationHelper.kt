/*
 * Gets a one-shot device location through a suspending call, and checks the device location
 * settings against a high-accuracy request. requestCurrentLocation wraps getCurrentLocation in
 * suspendCoroutine: FailureListener resumes it with the exception, and SuccessListener resumes it
 * with the location or null. checkLocationSettings2 reacts only to failure and passes it to
 * handleLocationError.
 */
package autocomplete

import android.content.IntentSender
import android.location.Location
import androidx.fragment.app.FragmentActivity
import app.errors.logging.logException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.CancellationTokenSource
import com.teldevo.feature.autocomplete.AutocompleteError
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LocationHelper {

    companion object {

        /**
         * Resolvable errors open the system dialog that lets the user change the settings. All
         * other errors, and a failure to launch that dialog, are only logged.
         */
        private fun handleLocationError(activity: FragmentActivity, e: Exception) {
            if (e is ResolvableApiException) {
                try {
                    // The user's choice is returned to the activity's result callback under this
                    // request code.
                    e.startResolutionForResult(activity, 123123)
                } catch (t: IntentSender.SendIntentException) {
                    logException(t, AutocompleteError.location)
                }
            } else {
                logException(e, AutocompleteError.location)
            }
        }
    }

    /**
     * A cached fix up to 900000 ms (15 minutes) old may be returned, and the request waits at most
     * 10000 ms. The token source is never cancelled, and suspendCoroutine ignores coroutine
     * cancellation, so only a listener can end the wait. The result is null when no location was
     * found.
     */
    suspend fun requestCurrentLocation(activity: FragmentActivity): Location? =
        suspendCoroutine { cont ->
            LocationServices.getFusedLocationProviderClient(activity)
                .getCurrentLocation(
                    CurrentLocationRequest.Builder()
                        .setPriority(100)
                        .setGranularity(1)
                        .setMaxUpdateAgeMillis(900000L)
                        .setDurationMillis(10000L)
                        .build(),
                    CancellationTokenSource().token
                )
                .addOnFailureListener(FailureListener(cont))
                .addOnSuccessListener(SuccessListener { location ->
                    cont.resume(location)
                })
        }

    fun checkLocationSettings2(activity: FragmentActivity) {
        val locationRequest: LocationRequest = LocationRequest.create().apply {
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val client = LocationServices.getSettingsClient(activity)
        val task = client.checkLocationSettings(builder.build())

        // Nothing is attached for success, and the method returns before the check finishes.
        task.addOnFailureListener { e ->
            handleLocationError(activity, e)
        }
    }
}
