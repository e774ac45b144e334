package consent.preferences;

import di.Factory;

import inject.InstanceProvider;

import app.navigation3.FragmentHolderActivityIntentFactory;

/**
 * Creates a new LoaderProxy on every get. Whatever its name, contextProvider must supply a
 * FragmentHolderActivityIntentFactory, or the cast fails.
 */
public final class MessengerFactory implements Factory<LoaderProxy> {
    private final InstanceProvider contextProvider;

    public MessengerFactory(InstanceProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static MessengerFactory create(InstanceProvider contextProvider) {
        return new MessengerFactory(contextProvider);
    }

    public static LoaderProxy newInstance(FragmentHolderActivityIntentFactory fragmentHolderActivity) {
        return new LoaderProxy(fragmentHolderActivity);
    }

    @Override
    public LoaderProxy get() {
        return newInstance((FragmentHolderActivityIntentFactory) this.contextProvider.get());
    }
}
