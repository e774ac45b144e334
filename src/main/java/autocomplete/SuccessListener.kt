/*
 * Adapts a Location callback to a success listener by casting the untyped result to Location or
 * null.
 */
package autocomplete

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener

class SuccessListener(private val function: (Location?) -> Unit) : OnSuccessListener<Any?> {
    override fun onSuccess(locationResult: Any?) = function(locationResult as Location?)
}
