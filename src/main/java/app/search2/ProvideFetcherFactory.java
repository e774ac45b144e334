package app.search2;

import api.MainApi;
import environment.EnvironmentSettings;
import app.injection.UserSession;
import app.persistence.UserAgentProvider;

public final class ProvideFetcherFactory implements Mf.c_2 {
    private final vg.a_2 paramProvider;
    private final vg.a_2 clientProvider;
    private final vg.a_2 repositoryProvider;
    private final SearchModule module;
    private final vg.a_2 searchProvider;

    /**
     * Field names do not match their contents. paramProvider holds MainApi, searchProvider the
     * environment settings, repositoryProvider the user session, and clientProvider the user
     * agent.
     */
    public ProvideFetcherFactory(SearchModule module, vg.a_2 mainApiProvider, vg.a_2 environmentSettingsProvider, vg.a_2 userSessionProvider, vg.a_2 userAgentProvider) {
        this.module = module;
        this.paramProvider = mainApiProvider;
        this.searchProvider = environmentSettingsProvider;
        this.repositoryProvider = userSessionProvider;
        this.clientProvider = userAgentProvider;
    }

    public static ProvideFetcherFactory create(SearchModule module, vg.a_2 mainApiProvider, vg.a_2 environmentSettingsProvider, vg.a_2 userSessionProvider, vg.a_2 userAgentProvider) {
        return new ProvideFetcherFactory(module, mainApiProvider, environmentSettingsProvider, userSessionProvider, userAgentProvider);
    }

    /**
     * Every provider is resolved on each call, so each get() builds a new fetcher.
     */
    @Override public RemoteFetcher get() {
        return provideFetcher(module,
                (MainApi) paramProvider.get(),
                (EnvironmentSettings) searchProvider.get(),
                (UserSession) repositoryProvider.get(),
                (UserAgentProvider) clientProvider.get());
    }

    /**
     * A static path that needs no factory instance. The argument order must match createFetcher.
     */
    public static RemoteFetcher provideFetcher(
            SearchModule module,
            MainApi mainApi,
            EnvironmentSettings environmentSettings,
            UserSession userSession,
            UserAgentProvider userAgentProvider
    ) {
        return (RemoteFetcher) Mf.e.e(module.createFetcher(mainApi, environmentSettings, userSession, userAgentProvider));
    }
}
