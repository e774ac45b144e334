package settings;

import app.navigation3.FragmentHolderActivityIntentFactory;

public final class ProvideHelperFactory implements Mf.c_2 {
    private final vg.a_2 factoryProvider;

    public ProvideHelperFactory(vg.a_2 intentFactoryProvider) {
        this.factoryProvider = intentFactoryProvider;
    }

    public static ProvideHelperFactory create(vg.a_2 intentFactoryProvider) {
        return new ProvideHelperFactory(intentFactoryProvider);
    }

    /**
     * Resolves the intent factory on each call and builds a new ViewModelHelper; nothing is cached
     * here.
     */
    @Override
    public ViewModelHelper get() {
        return provideHelper((FragmentHolderActivityIntentFactory) factoryProvider.get());
    }

    /**
     * A static path usable without a factory instance.
     */
    public static ViewModelHelper provideHelper(FragmentHolderActivityIntentFactory fragmentHolderActivityIntentFactory) {
        return new ViewModelHelper(fragmentHolderActivityIntentFactory);
    }
}
