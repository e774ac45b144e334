package app.injection;

/**
 * The factory is a shared singleton, but get() still returns a new LocaleResolver each time.
 */
public final class LocaleResolverFactory implements Mf.c_2 {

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
