// Stand-in for the live-chat SDK's asynchronous result (no registry serves the SDK), under the
// shrunk name the app uses: work runs on a background thread; its result or error goes to the
// handlers set with f and i, whenever they are set.
package Ue;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    /** Receives the result. */
    public interface c_2 {
        void a(a_2 source, Object result);
    }

    /** Receives the error. */
    public interface b_2 {
        void h(a_2 source, Throwable error);
    }

    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private c_2 onResult;
    private b_2 onError;
    private boolean done;
    private boolean cancelled;
    private Object result;
    private Throwable error;

    /** Runs [work] in the background. */
    public static a_2 run(Callable<Object> work) {
        a_2 async = new a_2();
        WORKER.execute(() -> {
            try {
                async.finish(work.call(), null);
            } catch (Throwable t) {
                async.finish(null, t);
            }
        });
        return async;
    }

    public a_2 f(c_2 handler) {
        synchronized (this) {
            onResult = handler;
        }
        deliver();
        return this;
    }

    public a_2 i(b_2 handler) {
        synchronized (this) {
            onError = handler;
        }
        deliver();
        return this;
    }

    /** No handler hears of the work after this. */
    public synchronized void cancel() {
        cancelled = true;
    }

    private void finish(Object value, Throwable failure) {
        synchronized (this) {
            done = true;
            result = value;
            error = failure;
        }
        deliver();
    }

    private void deliver() {
        c_2 resultHandler;
        b_2 errorHandler;
        synchronized (this) {
            if (!done || cancelled) return;
            resultHandler = error == null ? onResult : null;
            errorHandler = error != null ? onError : null;
            if (resultHandler != null) onResult = null;
            if (errorHandler != null) onError = null;
        }
        if (resultHandler != null) resultHandler.a(this, result);
        if (errorHandler != null) errorHandler.h(this, error);
    }
}
