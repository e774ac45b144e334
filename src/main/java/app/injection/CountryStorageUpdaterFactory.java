/*
 * Builds a new CountryStorageUpdater from the EnvironmentStorage the stored provider yields, each
 * time get() runs. The storage object is passed through as is.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CountryStorageUpdaterFactory implements Factory<CountryStorageUpdater> {

    private final Provider provider;

    public CountryStorageUpdaterFactory(Provider storageProvider) {
        provider = storageProvider;
    }

    public static CountryStorageUpdaterFactory create(Provider storageProvider) {
        return new CountryStorageUpdaterFactory(storageProvider);
    }

    public static CountryStorageUpdater newInstance(EnvironmentStorage environmentStorage) {
        return new CountryStorageUpdater(environmentStorage);
    }

    @Override
    public final CountryStorageUpdater get() {
        // The provider is raw, so this cast is the only type check on the storage.
        return newInstance((EnvironmentStorage) provider.get());
    }
}
