package com.google.common.util.concurrent;

import U2.d_2;
import U2.h_2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Static helpers that attach a FutureCallback to a ListenableFuture and read the result of a
 * future that has already completed.
 */
public abstract class b_2 extends c_2 {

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
            // An ExecutionException carries the task's own failure as its cause, so the callback
            // gets that cause, not the wrapper.
            try {
                value = b_2.b(this.a);
            } catch (ExecutionException e) {
                this.b.onFailure(e.getCause());
                return;
            } catch (RuntimeException | Error e2) {
                this.b.onFailure(e2);
                return;
            }
            // Kept outside the try so that an exception thrown by onSuccess is never passed to
            // onFailure.
            this.b.onSuccess(value);
        }

        @Override
        public String toString() {
            return d_2.a(this).c(this.b).toString();
        }
    }

    public static void a(ListenableFuture listenableFuture, FutureCallback futureCallback, Executor executor) {
        h_2.i(futureCallback);
        listenableFuture.addListener(new a_2(listenableFuture, futureCallback), executor);
    }

    public static Object b(Future future) throws ExecutionException {
        // Callers must pass only a future that has already completed; a_2 calls this from a
        // listener, which runs once the future is done.
        h_2.o(future.isDone(), "Future was expected to be done: %s", future);
        return e.a(future);
    }
}
