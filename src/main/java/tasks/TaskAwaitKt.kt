package tasks

import K2.b_2
import K2.e
import K2.j_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Passes no b_2, so cancelling the calling coroutine never calls a().
 */
public suspend fun <T> await(task: j_2<T>): T {
    return awaitImpl(task, null)
}

private suspend fun <T> awaitImpl(task: j_2<T>, cancellable: b_2?): T {
    // Common case for completed task: no need to go async
    if (task.p()) {
        // A non-null l() is thrown; otherwise o() decides between cancellation and the m() result.
        val exception = task.l()
            ?: return if (task.o()) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                task.m() as T
            }
        throw exception
    }

    return suspendCancellableCoroutine { cont: CancellableContinuation<T> ->
        val onComplete = e<T> {
            if (it.l()?.also { ex -> cont.resumeWithException(ex) } == null)
                if (it.o()) cont.cancel() else cont.resume(it.m())
        }
        task.d(CompletionExecutor, onComplete)
        // Only when a b_2 is given does coroutine cancellation forward to its a().
        if (cancellable != null) cont.invokeOnCancellation { cancellable.a() }
    }
}
