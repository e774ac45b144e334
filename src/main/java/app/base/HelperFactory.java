package app.base;

import app.services.ConnectivityMonitor;

import di.Factory;

import inject.InstanceProvider;

/**
 * Creates a new NetworkStatusBanner per get. helperProvider must yield a ConnectivityMonitor, or
 * the cast fails.
 */
public final class HelperFactory implements Factory<NetworkStatusBanner> {
    private final InstanceProvider helperProvider;

    public HelperFactory(InstanceProvider helperProvider) {
        this.helperProvider = helperProvider;
    }

    public static HelperFactory create(InstanceProvider helperProvider) {
        return new HelperFactory(helperProvider);
    }

    public static NetworkStatusBanner newInstance(ConnectivityMonitor connectivityMonitor) {
        return new NetworkStatusBanner(connectivityMonitor);
    }

    @Override
    public NetworkStatusBanner get() {
        return newInstance((ConnectivityMonitor) this.helperProvider.get());
    }
}
