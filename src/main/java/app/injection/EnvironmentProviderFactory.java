/*
 * Assembles an EnvironmentProvider from seven injected dependencies. get() reads each stored
 * provider once, casts the results and passes them to newInstance, which calls the
 * EnvironmentProvider constructor in a fixed argument order. The field names do not describe what
 * each provider returns, and the pairing is positional: sessionProvider feeds the LocalConfig,
 * gatewayProvider the EnvironmentLogTree, settingsProvider the EnvironmentStorage,
 * analyticsProvider the PowerUser, clientProvider the AbTestStorage, cacheProvider the MenuItem2
 * and configProvider the UserSession. No instance is cached here, so every get() builds a new
 * EnvironmentProvider.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EnvironmentProviderFactory implements Factory<EnvironmentProvider> {

    private final Provider sessionProvider;
    private final Provider gatewayProvider;
    private final Provider settingsProvider;
    private final Provider analyticsProvider;
    private final Provider clientProvider;
    private final Provider cacheProvider;
    private final Provider configProvider;

    /**
     * Argument order must match the order the caller of create() uses. Every parameter has the
     * same raw Provider type, so swapping two still compiles.
     */
    public EnvironmentProviderFactory(Provider sessionProvider, Provider gatewayProvider, Provider settingsProvider,
                    Provider analyticsProvider, Provider clientProvider, Provider cacheProvider,
                    Provider configProvider
    )
    {
        this.sessionProvider = sessionProvider;
        this.gatewayProvider = gatewayProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.clientProvider = clientProvider;
        this.cacheProvider = cacheProvider;
        this.configProvider = configProvider;
    }

    public static EnvironmentProviderFactory create(Provider sessionProvider, Provider gatewayProvider,
                                  Provider settingsProvider, Provider analyticsProvider,
                                  Provider clientProvider, Provider cacheProvider,
                                  Provider configProvider) {
        return new EnvironmentProviderFactory(sessionProvider, gatewayProvider, settingsProvider, analyticsProvider,
                clientProvider, cacheProvider, configProvider);
    }

    public static EnvironmentProvider newInstance(LocalConfig localConfig,
                                                  EnvironmentLogTree logTree,
                                                  EnvironmentStorage environmentStorage,
                                                  PowerUser powerUser,
                                                  AbTestStorage abTestStorage,
                                                  MenuItem2 menuItem2,
                                                  UserSession userSession) {
        return new EnvironmentProvider(localConfig, logTree, environmentStorage, powerUser, abTestStorage, menuItem2, userSession);
    }

    @Override
    public final EnvironmentProvider get() {
        // A provider in the wrong slot is caught only at runtime, as a ClassCastException on its
        // cast.
        return newInstance((LocalConfig) this.sessionProvider.get(),
                (EnvironmentLogTree) this.gatewayProvider.get(),
                (EnvironmentStorage) this.settingsProvider.get(),
                (PowerUser) this.analyticsProvider.get(),
                (AbTestStorage) this.clientProvider.get(),
                (MenuItem2) this.cacheProvider.get(),
                (UserSession) this.configProvider.get());
    }
}
