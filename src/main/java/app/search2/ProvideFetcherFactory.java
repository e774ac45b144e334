/*
 * Dagger factory that produces a RemoteFetcher by asking SearchModule.createFetcher, which builds
 * a SearchFetcher from a MainApi, EnvironmentSettings, UserSession and UserAgentProvider. get
 * resolves all four providers on each call, so each call yields a new fetcher. The class must stay
 * in package app.search2 because createFetcher is package-private.
 */
package app.search2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import api.MainApi;
import environment.EnvironmentSettings;
import app.injection.UserSession;
import app.persistence.UserAgentProvider;

public final class ProvideFetcherFactory implements Factory<RemoteFetcher> {
    private final Provider paramProvider;
    private final Provider clientProvider;
    private final Provider repositoryProvider;
    private final SearchModule module;
    private final Provider searchProvider;

    public ProvideFetcherFactory(SearchModule module, Provider mainApiProvider, Provider environmentSettingsProvider, Provider userSessionProvider, Provider userAgentProvider) {
        this.module = module;
        // Field names differ from their contents: paramProvider serves MainApi, searchProvider
        // EnvironmentSettings, repositoryProvider UserSession and clientProvider
        // UserAgentProvider.
        this.paramProvider = mainApiProvider;
        this.searchProvider = environmentSettingsProvider;
        this.repositoryProvider = userSessionProvider;
        this.clientProvider = userAgentProvider;
    }

    public static ProvideFetcherFactory create(SearchModule module, Provider mainApiProvider, Provider environmentSettingsProvider, Provider userSessionProvider, Provider userAgentProvider) {
        return new ProvideFetcherFactory(module, mainApiProvider, environmentSettingsProvider, userSessionProvider, userAgentProvider);
    }

    @Override public RemoteFetcher get() {
        return provideFetcher(module,
                (MainApi) paramProvider.get(),
                (EnvironmentSettings) searchProvider.get(),
                (UserSession) repositoryProvider.get(),
                (UserAgentProvider) clientProvider.get());
    }

    public static RemoteFetcher provideFetcher(
            SearchModule module,
            MainApi mainApi,
            EnvironmentSettings environmentSettings,
            UserSession userSession,
            UserAgentProvider userAgentProvider
    ) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so
        // callers never receive a null fetcher.
        return (RemoteFetcher) Preconditions.checkNotNullFromProvides(module.createFetcher(mainApi, environmentSettings, userSession, userAgentProvider));
    }
}
