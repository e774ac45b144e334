package app.injection;

/**
 * Builds a new EnvironmentProvider from seven dependencies on every get(); no instance is reused.
 */
public final class EnvironmentProviderFactory implements Mf.c_2 {

    private final vg.a_2 sessionProvider;
    private final vg.a_2 gatewayProvider;
    private final vg.a_2 settingsProvider;
    private final vg.a_2 analyticsProvider;
    private final vg.a_2 clientProvider;
    private final vg.a_2 cacheProvider;
    private final vg.a_2 configProvider;

    /**
     * Arguments are positional and must follow the order of newInstance's parameters; the field
     * names do not describe the types they supply.
     */
    public EnvironmentProviderFactory(vg.a_2 sessionProvider, vg.a_2 gatewayProvider, vg.a_2 settingsProvider,
                    vg.a_2 analyticsProvider, vg.a_2 clientProvider, vg.a_2 cacheProvider,
                    vg.a_2 configProvider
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

    public static EnvironmentProviderFactory create(vg.a_2 sessionProvider, vg.a_2 gatewayProvider,
                                  vg.a_2 settingsProvider, vg.a_2 analyticsProvider,
                                  vg.a_2 clientProvider, vg.a_2 cacheProvider,
                                  vg.a_2 configProvider) {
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
        // The casts fix each dependency: sessionProvider yields LocalConfig, gatewayProvider
        // EnvironmentLogTree, settingsProvider EnvironmentStorage, analyticsProvider PowerUser,
        // clientProvider AbTestStorage, cacheProvider MenuItem2, configProvider UserSession. A
        // mismatch fails with ClassCastException at get().
        return newInstance((LocalConfig) this.sessionProvider.get(),
                (EnvironmentLogTree) this.gatewayProvider.get(),
                (EnvironmentStorage) this.settingsProvider.get(),
                (PowerUser) this.analyticsProvider.get(),
                (AbTestStorage) this.clientProvider.get(),
                (MenuItem2) this.cacheProvider.get(),
                (UserSession) this.configProvider.get());
    }
}
