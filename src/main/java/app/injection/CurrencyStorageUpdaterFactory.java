package app.injection;

/**
 * Produces a new CurrencyStorageUpdater over the EnvironmentStorage source on every get(); the
 * storage itself comes from that source.
 */
public final class CurrencyStorageUpdaterFactory implements Mf.c_2 {

    private final vg.a_2 provider;

    public CurrencyStorageUpdaterFactory(vg.a_2 storageProvider) {
        provider = storageProvider;
    }

    public static CurrencyStorageUpdaterFactory create(vg.a_2 storageProvider) {
        return new CurrencyStorageUpdaterFactory(storageProvider);
    }

    public static CurrencyStorageUpdater newInstance(EnvironmentStorage environmentStorage) {
        return new CurrencyStorageUpdater(environmentStorage);
    }

    @Override
    public final CurrencyStorageUpdater get() {
        return newInstance((EnvironmentStorage) provider.get());
    }
}
