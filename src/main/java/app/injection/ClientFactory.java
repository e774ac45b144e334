/*
 * Builds a ClickIdGenerator on every get() by passing the EnvironmentProvider from the stored
 * provider to HintedState.instance.clickIdGenerator(). A null result from that call is rejected
 * before it is returned.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.environment.ClickIdGenerator;

public final class ClientFactory implements Factory<ClickIdGenerator> {

    private final Provider provider;

    public ClientFactory(Provider environmentProvider) {
        provider = environmentProvider;
    }

    public static ClientFactory create(Provider environmentProvider) {
        return new ClientFactory(environmentProvider);
    }

    public static ClickIdGenerator newInstance(EnvironmentProvider environmentProvider) {
        return (ClickIdGenerator) Preconditions.checkNotNullFromProvides(HintedState.instance.clickIdGenerator(environmentProvider));
    }

    @Override
    public final ClickIdGenerator get() {
        // The stored Provider is raw, so a binding of another type fails here with a
        // ClassCastException.
        return newInstance((EnvironmentProvider) provider.get());
    }
}
