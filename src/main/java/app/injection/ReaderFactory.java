package app.injection;

/**
 * Produces a new SizingModifierDelegate over the supplied EnvironmentStorage on every get();
 * nothing is cached.
 */
public final class ReaderFactory implements Mf.c_2 {

    private final vg.a_2 provider;

    public ReaderFactory(vg.a_2 storageProvider) {
        provider = storageProvider;
    }

    public static ReaderFactory create(vg.a_2 storageProvider) {
        return new ReaderFactory(storageProvider);
    }

    public static SizingModifierDelegate newInstance(EnvironmentStorage environmentStorage) {
        return new SizingModifierDelegate(environmentStorage);
    }

    @Override
    public final SizingModifierDelegate get() {
        return newInstance((EnvironmentStorage) provider.get());
    }
}
