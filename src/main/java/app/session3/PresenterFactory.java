/*
 * Dependency-injection factory that resolves its three providers on every get and constructs a new
 * MainActivityStartupHandler each time. newInstance performs the same construction from values
 * already in hand, and create only calls the constructor.
 */
package app.session3;

import deeplinks.DeepLinkHandler;

import app.performance.Performance;

import environment.EnvironmentInitializer;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provides MainActivityStartupHandler from Performance, EnvironmentInitializer and DeepLinkHandler.
 */
public final class PresenterFactory implements Factory {
    /**
     * dataProvider must yield a Performance, repoProvider an EnvironmentInitializer and
     * dispatcherProvider a DeepLinkHandler. get casts each one, so a mismatched binding fails
     * there with ClassCastException.
     */
    private final Provider dataProvider;
    private final Provider repoProvider;
    private final Provider dispatcherProvider;

    public PresenterFactory(
            Provider dataProvider,
            Provider repoProvider,
            Provider dispatcherProvider
    ) {
        this.dataProvider = dataProvider;
        this.repoProvider = repoProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static PresenterFactory create(
            Provider dataProvider,
            Provider repoProvider,
            Provider dispatcherProvider
    ) {
        return new PresenterFactory(dataProvider, repoProvider, dispatcherProvider);
    }

    public static MainActivityStartupHandler newInstance(
            Performance data,
            EnvironmentInitializer repo,
            DeepLinkHandler dispatcher
    ) {
        return new MainActivityStartupHandler(data, repo, dispatcher);
    }

    @Override
    public MainActivityStartupHandler get() {
        // MainActivityInjector.setPushRegistrar is where a handler built here can be stored on
        // MainActivity.
        return newInstance(
                (Performance) dataProvider.get(),
                (EnvironmentInitializer) repoProvider.get(),
                (DeepLinkHandler) dispatcherProvider.get()
        );
    }
}
