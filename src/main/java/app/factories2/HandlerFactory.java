/*
 * Dagger factory that returns a new CombinedLocaleFactory on each get, built from a
 * FragmentHolderActivityIntentFactory and a FragmentClassProvider.
 */
package app.factories2;

import dagger.internal.Factory;

import javax.inject.Provider;

import provider.FragmentClassProvider;
import app.navigation3.FragmentHolderActivityIntentFactory;

public final class HandlerFactory implements Factory<CombinedLocaleFactory> {
    private final Provider firstProvider;
    private final Provider secondProvider;

    /**
     * Order matters: firstProvider supplies FragmentHolderActivityIntentFactory and secondProvider
     * supplies FragmentClassProvider, matching the casts in get; swapping them throws
     * ClassCastException.
     */
    public HandlerFactory(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static HandlerFactory create(Provider firstProvider, Provider secondProvider) {
        return new HandlerFactory(firstProvider, secondProvider);
    }

    public static CombinedLocaleFactory newInstance(FragmentHolderActivityIntentFactory fragmentHolderActivity, FragmentClassProvider fc) {
        // Static entry point that skips the providers, for callers that already hold both values.
        return new CombinedLocaleFactory(fragmentHolderActivity, fc);
    }

    @Override
    public CombinedLocaleFactory get() {
        return newInstance((FragmentHolderActivityIntentFactory) this.firstProvider.get(), (FragmentClassProvider) this.secondProvider.get());
    }
}
