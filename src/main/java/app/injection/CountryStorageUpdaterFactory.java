package app.injection;

/**
 * Produces a new CountryStorageUpdater over the EnvironmentStorage source on every get(); the same
 * storage may back several updaters.
 */
public final class CountryStorageUpdaterFactory implements Mf.c_2 {

    private final vg.a_2 provider;

    public CountryStorageUpdaterFactory(vg.a_2 storageProvider) {
        provider = storageProvider;
    }

    public static CountryStorageUpdaterFactory create(vg.a_2 storageProvider) {
        return new CountryStorageUpdaterFactory(storageProvider);
    }

    public static CountryStorageUpdater newInstance(EnvironmentStorage environmentStorage) {
        return new CountryStorageUpdater(environmentStorage);
    }

    @Override
    public final CountryStorageUpdater get() {
        return newInstance((EnvironmentStorage) provider.get());
    }
}
