/*
 * Turns a callback-based future into a suspending call: the success listener resumes with the
 * result, the error listener throws, and cancelling the coroutine cancels the future.
 */
package app.chat.session

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun awaitResult(
    future: Ue.a_2
): Any? = suspendCancellableCoroutine { continuation ->

    continuation.invokeOnCancellation {
        // Runs only if the coroutine is cancelled before a listener resumes it.
        future.cancel()
    }

    future
        .f(
            Ue.a_2.c_2 { source, result ->
                source.cancel()
                continuation.resume(result)
            }
        )
        .i(
            object : Ue.a_2.b_2 {
                override fun h(
                    source: Ue.a_2,
                    error: Throwable
                ) {
                    source.cancel()
                    continuation.resumeWithException(error)
                }
            }
        )
}
