package autocomplete

import android.location.Location
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * Makes the suspended location call throw this exception. A continuation may be resumed only once.
 */
class FailureListener(private val continuation: Continuation<Location?>) : K2.f_2 {
    override fun b(e: Exception) = continuation.resumeWithException(e)
}
