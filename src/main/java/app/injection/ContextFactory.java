package app.injection;

import android.content.Context;

/**
 * Produces a LocalConfig, not a Context; a new one is built from the supplied Context on each
 * get().
 */
public final class ContextFactory implements Mf.c_2 {
    private final vg.a_2 provider;

    public ContextFactory(vg.a_2 contextProvider) {
        provider = contextProvider;
    }

    public static ContextFactory create(vg.a_2 contextProvider) {
        return new ContextFactory(contextProvider);
    }

    public static LocalConfig newInstance(Context context) {
        return new LocalConfig(context);
    }

    @Override
    public final LocalConfig get() {
        return newInstance((Context) provider.get());
    }
}
