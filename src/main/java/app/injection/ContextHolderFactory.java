/*
 * Each get() reads a Context from the stored provider and wraps it in a new ContextHolder.
 * create() only calls the constructor, and newInstance builds the holder without going through a
 * provider.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

public final class ContextHolderFactory implements Factory<ContextHolder> {
    private final Provider provider;

    public ContextHolderFactory(Provider contextProvider) {
        provider = contextProvider;
    }

    public static ContextHolderFactory create(Provider contextProvider) {
        return new ContextHolderFactory(contextProvider);
    }

    public static ContextHolder newInstance(Context context) {
        return new ContextHolder(context);
    }

    @Override
    public final ContextHolder get() {
        return newInstance((Context) provider.get());
    }
}
