package app.injection;

import environment.EnvironmentSettings;

/**
 * Builds a new DistanceFormatter on every get() and caches nothing, so each call reads the
 * settings source again.
 */
public final class DistanceFormatterFactory implements Mf.c_2 {

    private final vg.a_2 provider;

    public DistanceFormatterFactory(vg.a_2 settingsProvider) {
        provider = settingsProvider;
    }

    public static DistanceFormatterFactory create(vg.a_2 settingsProvider) {
        return new DistanceFormatterFactory(settingsProvider);
    }

    public static DistanceFormatter newInstance(EnvironmentSettings environmentSettings) {
        return new DistanceFormatter(environmentSettings);
    }

    @Override
    public final DistanceFormatter get() {
        return newInstance((EnvironmentSettings) provider.get());
    }
}
