/*
 * get() pulls an EnvironmentStorage from the stored provider and hands it to a new
 * CurrencyStorageUpdater, so each call returns its own updater.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CurrencyStorageUpdaterFactory implements Factory<CurrencyStorageUpdater> {

    private final Provider provider;

    public CurrencyStorageUpdaterFactory(Provider storageProvider) {
        provider = storageProvider;
    }

    public static CurrencyStorageUpdaterFactory create(Provider storageProvider) {
        return new CurrencyStorageUpdaterFactory(storageProvider);
    }

    /**
     * Usable without a provider when the EnvironmentStorage has already been resolved elsewhere.
     */
    public static CurrencyStorageUpdater newInstance(EnvironmentStorage environmentStorage) {
        return new CurrencyStorageUpdater(environmentStorage);
    }

    @Override
    public final CurrencyStorageUpdater get() {
        return newInstance((EnvironmentStorage) provider.get());
    }
}
