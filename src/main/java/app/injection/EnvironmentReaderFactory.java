package app.injection;

/**
 * Produces a new EnvironmentReader over the supplied EnvironmentProvider on each get(); the
 * factory never caches the reader.
 */
public final class EnvironmentReaderFactory implements Mf.c_2 {
    private final vg.a_2 provider;

    public EnvironmentReaderFactory(vg.a_2 environmentProvider) {
        provider = environmentProvider;
    }

    public static EnvironmentReaderFactory create(vg.a_2 environmentProvider) {
        return new EnvironmentReaderFactory(environmentProvider);
    }

    public static EnvironmentReader newInstance(EnvironmentProvider environmentProvider) {
        return new EnvironmentReader(environmentProvider);
    }

    @Override
    public final EnvironmentReader get() {
        return newInstance((EnvironmentProvider) provider.get());
    }
}
