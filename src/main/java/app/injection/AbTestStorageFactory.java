package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.storage.KeyValueStorage;

/**
 * Produces a new AbTestStorage from a KeyValueStorage on every get(); the factory holds only
 * the source.
 */
public final class AbTestStorageFactory implements Factory<AbTestStorage> {

    private final Provider provider;

    public AbTestStorageFactory(Provider stateProvider) {
        provider = stateProvider;
    }

    public static AbTestStorageFactory create(Provider stateProvider) {
        return new AbTestStorageFactory(stateProvider);
    }

    public static AbTestStorage newInstance(KeyValueStorage state) {
        return new AbTestStorage(state);
    }

    @Override
    public final AbTestStorage get() {
        return newInstance((KeyValueStorage) provider.get());
    }
}
