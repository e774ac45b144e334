/*
 * Calls a callback with a future's outcome once that future completes, on a chosen executor. The
 * register method wraps the future and callback in a listener that the future runs on completion.
 * The listener reads the result through the static getter, which requires the future to be done
 * and waits without reacting to interrupts. A failed future's cause, or any runtime exception or
 * error from reading it, goes to onFailure; otherwise the value goes to onSuccess.
 */
package com.google.common.util.concurrent;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class b_2 extends GwtFuturesCatchingSpecialization {

    private static final class a_2 implements Runnable {
        final FutureCallback b;
        final Future a;

        a_2(Future future, FutureCallback callback) {
            this.a = future;
            this.b = callback;
        }

        @Override
        public void run() {
            Object value;
            try {
                value = b_2.b(this.a);
            } catch (ExecutionException e) {
                // Passes the task's own cause, not the ExecutionException wrapper around it.
                this.b.onFailure(e.getCause());
                return;
            } catch (RuntimeException | Error e2) {
                this.b.onFailure(e2);
                return;
            }
            // This call sits outside the try, so an exception the callback throws is not sent back
            // to its own onFailure.
            this.b.onSuccess(value);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).addValue(this.b).toString();
        }
    }

    public static void a(ListenableFuture listenableFuture, FutureCallback futureCallback, Executor executor) {
        // The null check happens here, so a missing callback fails at registration rather than
        // later inside the listener.
        Preconditions.checkNotNull(futureCallback);
        listenableFuture.addListener(new a_2(listenableFuture, futureCallback), executor);
    }

    public static Object b(Future future) throws ExecutionException {
        // Reading a future that is not yet done is an IllegalStateException, which the listener
        // reports through onFailure.
        Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
        return Uninterruptibles.getUninterruptibly(future);
    }
}
