package autocomplete

import android.location.Location

/**
 * The cast lets null through but throws if the result is some other non-Location type.
 */
class SuccessListener(private val function: (Location?) -> Unit) : K2.g_2 {
    override fun onSuccess(locationResult: Any?) = function(locationResult as Location?)
}
