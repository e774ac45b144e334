/*
 * Dagger factory that builds a new ConnectivityMonitor on each get, from the Context its provider
 * returns; newService builds one directly from a Context.
 */
package app.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<ConnectivityMonitor> {
    private final Provider contextProvider;

    public ContextServiceFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextServiceFactory create(Provider contextProvider) {
        return new ContextServiceFactory(contextProvider);
    }

    public static ConnectivityMonitor newService(Context context) {
        return new ConnectivityMonitor(context);
    }

    @Override
    public ConnectivityMonitor get() {
        // A provider value other than a Context fails the cast.
        return newService((Context) this.contextProvider.get());
    }
}
