/*
 * Builds a new SerpAutoHideBarsInteractor on each get() from the EnvironmentProvider that the
 * stored provider returns. The interactor's only dependency is that one object.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SerpAutoHideBarsInteractorFactory implements Factory<SerpAutoHideBarsInteractor> {

    private final Provider provider;

    public SerpAutoHideBarsInteractorFactory(Provider environmentProvider) {
        provider = environmentProvider;
    }

    public static SerpAutoHideBarsInteractorFactory create(Provider environmentProvider) {
        return new SerpAutoHideBarsInteractorFactory(environmentProvider);
    }

    /**
     * Direct construction path for callers that already hold an EnvironmentProvider.
     */
    public static SerpAutoHideBarsInteractor newInstance(EnvironmentProvider environmentProvider) {
        return new SerpAutoHideBarsInteractor(environmentProvider);
    }

    @Override
    public final SerpAutoHideBarsInteractor get() {
        return newInstance((EnvironmentProvider) provider.get());
    }
}
