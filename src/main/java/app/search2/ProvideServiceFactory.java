/*
 * Dagger factory for SearchService2: get takes a MainApi from its provider and asks
 * SearchModule.createService, which wraps it in a new SearchServiceImpl on every call.
 */
package app.search2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import api.MainApi;

public final class ProvideServiceFactory implements Factory<SearchService2> {
    private final Provider paramProvider;
    private final SearchModule module;

    public ProvideServiceFactory(SearchModule module, Provider mainApiProvider) {
        this.module = module;
        this.paramProvider = mainApiProvider;
    }

    public static ProvideServiceFactory create(SearchModule module, Provider mainApiProvider) {
        return new ProvideServiceFactory(module, mainApiProvider);
    }

    @Override public SearchService2 get() {
        return provideService(module, (MainApi) paramProvider.get());
    }

    public static SearchService2 provideService(SearchModule module, MainApi mainApi) {
        // A null from the module makes checkNotNullFromProvides throw rather than return null;
        // because createService is package-private, this class must stay in app.search2.
        return (SearchService2) Preconditions.checkNotNullFromProvides(module.createService(mainApi));
    }
}
