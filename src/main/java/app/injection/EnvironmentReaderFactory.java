/*
 * Builds a new EnvironmentReader around the EnvironmentProvider taken from the stored provider
 * each time get() is called.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EnvironmentReaderFactory implements Factory<EnvironmentReader> {
    private final Provider provider;

    public EnvironmentReaderFactory(Provider environmentProvider) {
        provider = environmentProvider;
    }

    public static EnvironmentReaderFactory create(Provider environmentProvider) {
        return new EnvironmentReaderFactory(environmentProvider);
    }

    public static EnvironmentReader newInstance(EnvironmentProvider environmentProvider) {
        return new EnvironmentReader(environmentProvider);
    }

    @Override
    public final EnvironmentReader get() {
        // If the stored provider builds a fresh EnvironmentProvider per call, each reader gets its
        // own one.
        return newInstance((EnvironmentProvider) provider.get());
    }
}
