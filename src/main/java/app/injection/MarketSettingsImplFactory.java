/*
 * Builds a new MarketSettingsImpl on each get() from four injected values: an Application, an
 * EnvironmentProvider, a LocalConfig and an EnvironmentStorage. The providers are stored in
 * constructor order and read in that same order. So the Application comes from
 * applicationProvider, the EnvironmentProvider from sessionProvider, the LocalConfig from
 * modelProvider and the EnvironmentStorage from optionsProvider. newInstance takes the four
 * objects directly.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.app.Application;

public final class MarketSettingsImplFactory implements Factory<MarketSettingsImpl> {

    private final Provider applicationProvider;
    private final Provider sessionProvider;
    private final Provider modelProvider;
    private final Provider optionsProvider;

    public MarketSettingsImplFactory(Provider applicationProvider, Provider sessionProvider, Provider modelProvider, Provider optionsProvider) {
        this.applicationProvider = applicationProvider;
        this.sessionProvider = sessionProvider;
        this.modelProvider = modelProvider;
        this.optionsProvider = optionsProvider;
    }

    public static MarketSettingsImplFactory create(Provider applicationProvider, Provider sessionProvider, Provider modelProvider, Provider optionsProvider) {
        return new MarketSettingsImplFactory(applicationProvider, sessionProvider, modelProvider, optionsProvider);
    }

    public static MarketSettingsImpl newInstance(Application application, EnvironmentProvider environmentProvider, LocalConfig localConfig, EnvironmentStorage environmentStorage) {
        return new MarketSettingsImpl(application, environmentProvider, localConfig, environmentStorage);
    }

    @Override
    public final MarketSettingsImpl get() {
        // Each provider is read on every call, and nothing here keeps the previous result.
        return newInstance((Application) applicationProvider.get(),
                (EnvironmentProvider) sessionProvider.get(),
                (LocalConfig) modelProvider.get(),
                (EnvironmentStorage) optionsProvider.get());
    }
}
