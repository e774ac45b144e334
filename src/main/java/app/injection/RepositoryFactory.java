package app.injection;

import app.data.ReviewListAdapter;

/**
 * Produces a new EnvironmentStorage from the ReviewListAdapter source on each get(); no instance
 * is shared.
 */
public final class RepositoryFactory implements Mf.c_2 {
    private final vg.a_2 provider;

    public RepositoryFactory(vg.a_2 adapterProvider) {
        provider = adapterProvider;
    }

    public static RepositoryFactory create(vg.a_2 adapterProvider) {
        return new RepositoryFactory(adapterProvider);
    }

    public static EnvironmentStorage newInstance(ReviewListAdapter adapter) {
        return new EnvironmentStorage(adapter);
    }

    @Override
    public final EnvironmentStorage get() {
        return newInstance((ReviewListAdapter) provider.get());
    }
}
