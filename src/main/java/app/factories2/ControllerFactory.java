/*
 * Dagger factory that builds a new ErrorSources on each get, from an EnvironmentSettings and a
 * ClickIdGenerator.
 */
package app.factories2;

import app.environment.ClickIdGenerator;

import environment.EnvironmentSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ControllerFactory implements Factory<ErrorSources> {
    private final Provider firstProvider;
    private final Provider secondProvider;

    /**
     * firstProvider must yield EnvironmentSettings and secondProvider ClickIdGenerator; get casts
     * them in that order, so swapping them throws ClassCastException.
     */
    public ControllerFactory(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ControllerFactory create(Provider firstProvider, Provider secondProvider) {
        // create does the same as the constructor; newInstance lets callers build ErrorSources
        // without providers.
        return new ControllerFactory(firstProvider, secondProvider);
    }

    public static ErrorSources newInstance(EnvironmentSettings environmentSettings, ClickIdGenerator clickIdGenerator) {
        return new ErrorSources(environmentSettings, clickIdGenerator);
    }

    @Override
    public ErrorSources get() {
        return newInstance((EnvironmentSettings) this.firstProvider.get(), (ClickIdGenerator) this.secondProvider.get());
    }
}
