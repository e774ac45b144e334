/*
 * Dagger factory that returns a new LoaderProxy on each get, built from a
 * FragmentHolderActivityIntentFactory.
 */
package consent.preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.navigation3.FragmentHolderActivityIntentFactory;

public final class MessengerFactory implements Factory<LoaderProxy> {
    private final Provider contextProvider;

    public MessengerFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static MessengerFactory create(Provider contextProvider) {
        return new MessengerFactory(contextProvider);
    }

    public static LoaderProxy newInstance(FragmentHolderActivityIntentFactory fragmentHolderActivity) {
        return new LoaderProxy(fragmentHolderActivity);
    }

    @Override
    public LoaderProxy get() {
        // contextProvider must yield a FragmentHolderActivityIntentFactory, not a Context;
        // anything else throws ClassCastException at this cast.
        return newInstance((FragmentHolderActivityIntentFactory) this.contextProvider.get());
    }
}
