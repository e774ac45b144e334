/*
 * Suspends a coroutine until a task finishes, then returns its result or throws its exception. A
 * task that is already finished is handled without suspending; otherwise a completion listener
 * resumes the continuation.
 */
package tasks

import com.google.android.gms.tasks.CancellationTokenSource as b_2
import com.google.android.gms.tasks.OnCompleteListener as e
import com.google.android.gms.tasks.Task as j_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun <T> await(task: j_2<T>): T {
    return awaitImpl(task, null)
}

private suspend fun <T> awaitImpl(task: j_2<T>, cancellable: b_2?): T {
    // Common case for completed task: no need to go async
    if (task.isComplete) {
        // An exception takes priority. Without one, a canceled task throws CancellationException
        // and a successful task returns its result.
        val exception = task.exception
            ?: return if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                task.result as T
            }
        throw exception
    }

    return suspendCancellableCoroutine { cont: CancellableContinuation<T> ->
        val onComplete = e<T> {
            // If there is an exception, the continuation resumes with it. Only when there is none
            // does a canceled task cancel the continuation; otherwise the result resumes it.
            if (it.exception?.also { ex -> cont.resumeWithException(ex) } == null)
                if (it.isCanceled) cont.cancel() else cont.resume(it.result)
        }
        task.addOnCompleteListener(CompletionExecutor, onComplete)
        // When a cancellation source is given, cancelling the coroutine also cancels that source.
        // await passes null, so nothing is linked for it.
        if (cancellable != null) cont.invokeOnCancellation { cancellable.cancel() }
    }
}
