package app.factories2;

import app.environment.ClickIdGenerator;

import common.EnvironmentSettings;

import di.Factory;

import inject.InstanceProvider;

/**
 * Creates a new ErrorSources per get. firstProvider must yield EnvironmentSettings and
 * secondProvider a ClickIdGenerator, in constructor order, or a cast fails.
 */
public final class ControllerFactory implements Factory<ErrorSources> {
    private final InstanceProvider firstProvider;
    private final InstanceProvider secondProvider;

    public ControllerFactory(InstanceProvider firstProvider, InstanceProvider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ControllerFactory create(InstanceProvider firstProvider, InstanceProvider secondProvider) {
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
