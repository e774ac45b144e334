/*
 * Supplies a new ErrorChannel each time dependency injection asks for one. The factory itself is a
 * single shared instance reached through getInstance, and createInstance builds an ErrorChannel
 * directly without it.
 */
package app.session3;

import dagger.internal.Factory;

public final class FactoryProvider implements Factory {
    public static FactoryProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    public static ErrorChannel createInstance() {
        return new ErrorChannel();
    }

    @Override
    public ErrorChannel get() {
        return createInstance();
    }

    // Holds the shared factory instance, created on first use.
    private abstract static class SingletonHolder {
        private static final FactoryProvider instance = new FactoryProvider();

        static FactoryProvider getInstance() {
            return instance;
        }
    }
}
