/*
 * Each zza call builds a new single-thread executor from UpdateListenerThreadFactory, passes it to
 * E_2.a, and returns it as a plain Object.
 */
package app.assetpack;

import O2.E_2;
import O2.F_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateListenerExecutorProvider implements F_2 {
    @Override
    public final Object zza() {
        ExecutorService executorService = Executors.newSingleThreadExecutor(UpdateListenerThreadFactory.INSTANCE);
        E_2.a(executorService);
        return executorService;
    }
}
