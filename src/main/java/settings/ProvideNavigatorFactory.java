/*
 * Dagger factory that builds a Navigator from an AllLoadedState and a
 * FragmentHolderActivityIntentFactory. get pulls one value from each provider, in that order, and
 * creates a new Navigator on every call with no caching.
 */
package settings;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.navigation3.FragmentHolderActivityIntentFactory;
import app.routing.AllLoadedState;

public final class ProvideNavigatorFactory implements Factory<Navigator> {
    private final Provider allLoadedProvider;
    private final Provider factoryProvider;

    public ProvideNavigatorFactory(Provider allLoadedStateProvider, Provider intentFactoryProvider) {
        this.allLoadedProvider = allLoadedStateProvider;
        this.factoryProvider = intentFactoryProvider;
    }

    public static ProvideNavigatorFactory create(Provider allLoadedStateProvider, Provider intentFactoryProvider) {
        return new ProvideNavigatorFactory(allLoadedStateProvider, intentFactoryProvider);
    }

    @Override
    public Navigator get() {
        // The providers are raw, so these casts throw ClassCastException if a provider hands back
        // a different type.
        return provideNavigator((AllLoadedState) allLoadedProvider.get(), (FragmentHolderActivityIntentFactory) factoryProvider.get());
    }

    public static Navigator provideNavigator(AllLoadedState allLoadedState, FragmentHolderActivityIntentFactory fragmentHolderActivityIntentFactory) {
        return new Navigator(allLoadedState, fragmentHolderActivityIntentFactory);
    }
}
