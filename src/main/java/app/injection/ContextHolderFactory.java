package app.injection;

import android.content.Context;

/**
 * Builds a new ContextHolder from the supplied Context each time get() is called; holders are not
 * shared.
 */
public final class ContextHolderFactory implements Mf.c_2 {
    private final vg.a_2 provider;

    public ContextHolderFactory(vg.a_2 contextProvider) {
        provider = contextProvider;
    }

    public static ContextHolderFactory create(vg.a_2 contextProvider) {
        return new ContextHolderFactory(contextProvider);
    }

    public static ContextHolder newInstance(Context context) {
        return new ContextHolder(context);
    }

    @Override
    public final ContextHolder get() {
        return newInstance((Context) provider.get());
    }
}
