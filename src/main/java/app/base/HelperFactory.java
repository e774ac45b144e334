/*
 * Dagger factory that builds a new NetworkStatusBanner on each get, from the ConnectivityMonitor
 * its provider supplies.
 */
package app.base;

import app.services.ConnectivityMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelperFactory implements Factory<NetworkStatusBanner> {
    private final Provider helperProvider;

    public HelperFactory(Provider helperProvider) {
        this.helperProvider = helperProvider;
    }

    public static HelperFactory create(Provider helperProvider) {
        return new HelperFactory(helperProvider);
    }

    public static NetworkStatusBanner newInstance(ConnectivityMonitor connectivityMonitor) {
        return new NetworkStatusBanner(connectivityMonitor);
    }

    @Override
    public NetworkStatusBanner get() {
        // The raw provider value is cast, so anything but a ConnectivityMonitor fails here with
        // ClassCastException.
        return newInstance((ConnectivityMonitor) this.helperProvider.get());
    }
}
