/*
 * Connects the key-value layer to the environment settings: whatever KeyValueStorage the provider
 * yields becomes the backing adapter of a fresh EnvironmentStorage.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.storage.KeyValueStorage;

/**
 * Produces a new EnvironmentStorage from the KeyValueStorage on each get(); no instance
 * is shared.
 */
public final class RepositoryFactory implements Factory<EnvironmentStorage> {
    private final Provider provider;

    public RepositoryFactory(Provider adapterProvider) {
        provider = adapterProvider;
    }

    public static RepositoryFactory create(Provider adapterProvider) {
        return new RepositoryFactory(adapterProvider);
    }

    public static EnvironmentStorage newInstance(KeyValueStorage adapter) {
        return new EnvironmentStorage(adapter);
    }

    @Override
    public final EnvironmentStorage get() {
        // Because the stored provider is raw, this cast is the only type check.
        return newInstance((KeyValueStorage) provider.get());
    }
}
