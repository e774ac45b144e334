/*
 * Builds search objects on demand: createService wraps a MainApi in a SearchServiceImpl, and
 * createFetcher combines four dependencies into a SearchFetcher, each call making a new instance.
 */
package app.search2;

import api.MainApi;
import environment.EnvironmentSettings;
import app.injection.UserSession;
import app.persistence.UserAgentProvider;

public class SearchModule {
    SearchService2 createService(MainApi mainApi) {
        return new SearchServiceImpl(mainApi);
    }

    RemoteFetcher createFetcher(
            MainApi mainApi,
            EnvironmentSettings environmentSettings,
            UserSession userSession,
            UserAgentProvider userAgentProvider
    ) {
        return new SearchFetcher(mainApi, environmentSettings, userSession, userAgentProvider);
    }
}
