/*
 * Dagger factory that builds a ViewModelHelper from a FragmentHolderActivityIntentFactory. get
 * asks the provider for the intent factory on each call and constructs a new helper every time,
 * and provideHelper does the same for a value the caller already holds.
 */
package settings;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.navigation3.FragmentHolderActivityIntentFactory;

public final class ProvideHelperFactory implements Factory<ViewModelHelper> {
    private final Provider factoryProvider;

    public ProvideHelperFactory(Provider intentFactoryProvider) {
        this.factoryProvider = intentFactoryProvider;
    }

    public static ProvideHelperFactory create(Provider intentFactoryProvider) {
        return new ProvideHelperFactory(intentFactoryProvider);
    }

    @Override
    public ViewModelHelper get() {
        return provideHelper((FragmentHolderActivityIntentFactory) factoryProvider.get());
    }

    public static ViewModelHelper provideHelper(FragmentHolderActivityIntentFactory fragmentHolderActivityIntentFactory) {
        return new ViewModelHelper(fragmentHolderActivityIntentFactory);
    }
}
