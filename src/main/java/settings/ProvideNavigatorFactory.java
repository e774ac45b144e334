package settings;

import app.navigation3.FragmentHolderActivityIntentFactory;
import app.routing.AllLoadedState;

public final class ProvideNavigatorFactory implements Mf.c_2 {
    private final vg.a_2 allLoadedProvider;
    private final vg.a_2 factoryProvider;

    public ProvideNavigatorFactory(vg.a_2 allLoadedStateProvider, vg.a_2 intentFactoryProvider) {
        this.allLoadedProvider = allLoadedStateProvider;
        this.factoryProvider = intentFactoryProvider;
    }

    public static ProvideNavigatorFactory create(vg.a_2 allLoadedStateProvider, vg.a_2 intentFactoryProvider) {
        return new ProvideNavigatorFactory(allLoadedStateProvider, intentFactoryProvider);
    }

    /**
     * Resolves both providers on each call and returns a new Navigator. The argument order must
     * match the Navigator constructor.
     */
    @Override
    public Navigator get() {
        return provideNavigator((AllLoadedState) allLoadedProvider.get(), (FragmentHolderActivityIntentFactory) factoryProvider.get());
    }

    /**
     * A static path usable without a factory instance.
     */
    public static Navigator provideNavigator(AllLoadedState allLoadedState, FragmentHolderActivityIntentFactory fragmentHolderActivityIntentFactory) {
        return new Navigator(allLoadedState, fragmentHolderActivityIntentFactory);
    }
}
