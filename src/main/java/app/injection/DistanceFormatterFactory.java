/*
 * Produces a new DistanceFormatter on each get() from the EnvironmentSettings the stored provider
 * returns.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

import environment.EnvironmentSettings;

public final class DistanceFormatterFactory implements Factory<DistanceFormatter> {

    private final Provider provider;

    public DistanceFormatterFactory(Provider settingsProvider) {
        provider = settingsProvider;
    }

    public static DistanceFormatterFactory create(Provider settingsProvider) {
        return new DistanceFormatterFactory(settingsProvider);
    }

    /**
     * The formatter is handed the same settings reference the provider gave out, not a copy.
     */
    public static DistanceFormatter newInstance(EnvironmentSettings environmentSettings) {
        return new DistanceFormatter(environmentSettings);
    }

    @Override
    public final DistanceFormatter get() {
        return newInstance((EnvironmentSettings) provider.get());
    }
}
