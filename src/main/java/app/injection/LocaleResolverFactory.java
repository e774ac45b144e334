/*
 * Returns a new LocaleResolver on each get(). create() always hands back the single factory kept
 * in Holder, whose class initialization runs once, on first use.
 */
package app.injection;

import dagger.internal.Factory;

public final class LocaleResolverFactory implements Factory<LocaleResolver> {

    private static abstract class Holder {

        private static final LocaleResolverFactory INSTANCE = new LocaleResolverFactory();

        static LocaleResolverFactory instance() {
            return INSTANCE;
        }
    }

    public static LocaleResolverFactory create() {
        return Holder.instance();
    }

    public static LocaleResolver newInstance() {
        return new LocaleResolver();
    }

    @Override
    public final LocaleResolver get() {
        return newInstance();
    }
}
