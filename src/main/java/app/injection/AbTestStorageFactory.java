package app.injection;

import app.data.AutocompleteUiState;

/**
 * Produces a new AbTestStorage from an AutocompleteUiState on every get(); the factory holds only
 * the source.
 */
public final class AbTestStorageFactory implements Mf.c_2 {

    private final vg.a_2 provider;

    public AbTestStorageFactory(vg.a_2 stateProvider) {
        provider = stateProvider;
    }

    public static AbTestStorageFactory create(vg.a_2 stateProvider) {
        return new AbTestStorageFactory(stateProvider);
    }

    public static AbTestStorage newInstance(AutocompleteUiState state) {
        return new AbTestStorage(state);
    }

    @Override
    public final AbTestStorage get() {
        return newInstance((AutocompleteUiState) provider.get());
    }
}
