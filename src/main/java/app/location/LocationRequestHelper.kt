package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager

/**
 * Reads the device's last known location from the system, without GPS fixes of its own.
 */
class LocationRequestHelper {

    /**
     * Calls [onLocation] with the freshest last known location of the enabled providers; nothing
     * happens when none is known or the app may not read it.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation(context: Context, onLocation: (Location) -> Unit) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        val location = try {
            manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
        location?.let(onLocation)
    }
}
