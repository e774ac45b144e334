package app.search2;

import api.MainApi;

public final class ProvideServiceFactory implements Mf.c_2 {
    /**
     * Supplies the MainApi passed to the module.
     */
    private final vg.a_2 paramProvider;
    private final SearchModule module;

    public ProvideServiceFactory(SearchModule module, vg.a_2 mainApiProvider) {
        this.module = module;
        this.paramProvider = mainApiProvider;
    }

    public static ProvideServiceFactory create(SearchModule module, vg.a_2 mainApiProvider) {
        return new ProvideServiceFactory(module, mainApiProvider);
    }

    /**
     * Resolves MainApi on every call, so each get() returns a new service.
     */
    @Override public SearchService2 get() {
        return provideService(module, (MainApi) paramProvider.get());
    }

    public static SearchService2 provideService(SearchModule module, MainApi mainApi) {
        return (SearchService2) Mf.e.e(module.createService(mainApi));
    }
}
