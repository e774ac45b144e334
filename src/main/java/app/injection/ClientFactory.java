package app.injection;

import app.environment.ClickIdGenerator;

public final class ClientFactory implements Mf.c_2 {

    private final vg.a_2 provider;

    public ClientFactory(vg.a_2 environmentProvider) {
        provider = environmentProvider;
    }

    public static ClientFactory create(vg.a_2 environmentProvider) {
        return new ClientFactory(environmentProvider);
    }

    public static ClickIdGenerator newInstance(EnvironmentProvider environmentProvider) {
        // The generator comes from HintedState.instance, not a constructor, so every get() depends
        // on that shared instance.
        return (ClickIdGenerator) Mf.e.e(HintedState.instance.clickIdGenerator(environmentProvider));
    }

    @Override
    public final ClickIdGenerator get() {
        return newInstance((EnvironmentProvider) provider.get());
    }
}
