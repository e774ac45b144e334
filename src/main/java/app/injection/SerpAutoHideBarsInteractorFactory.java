package app.injection;

/**
 * Each get() creates a separate SerpAutoHideBarsInteractor, so any shared state must come from the
 * EnvironmentProvider it receives.
 */
public final class SerpAutoHideBarsInteractorFactory implements Mf.c_2 {

    private final vg.a_2 provider;

    public SerpAutoHideBarsInteractorFactory(vg.a_2 environmentProvider) {
        provider = environmentProvider;
    }

    public static SerpAutoHideBarsInteractorFactory create(vg.a_2 environmentProvider) {
        return new SerpAutoHideBarsInteractorFactory(environmentProvider);
    }

    public static SerpAutoHideBarsInteractor newInstance(EnvironmentProvider environmentProvider) {
        return new SerpAutoHideBarsInteractor(environmentProvider);
    }

    @Override
    public final SerpAutoHideBarsInteractor get() {
        return newInstance((EnvironmentProvider) provider.get());
    }
}
