/*
 * Wraps the Context from the stored provider in a new LocalConfig on each get(). newInstance
 * builds the same object directly when a Context is already at hand.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

public final class ContextFactory implements Factory<LocalConfig> {
    private final Provider provider;

    public ContextFactory(Provider contextProvider) {
        provider = contextProvider;
    }

    public static ContextFactory create(Provider contextProvider) {
        return new ContextFactory(contextProvider);
    }

    public static LocalConfig newInstance(Context context) {
        return new LocalConfig(context);
    }

    @Override
    public final LocalConfig get() {
        return newInstance((Context) provider.get());
    }
}
