/*
 * Bridges a task failure into a suspended coroutine. It resumes the continuation with the
 * exception, so the awaiting call throws it.
 */
package autocomplete

import android.location.Location
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class FailureListener(private val continuation: Continuation<Location?>) : OnFailureListener {
    override fun onFailure(e: Exception) = continuation.resumeWithException(e)
}
