/*
 * Supplies a new SearchState on every get, through a single shared factory instance. SearchState
 * resolves to this package's class, which is a different type from the app.response.SearchState
 * that RequestHandler uses.
 */
package app.session3;

import dagger.internal.Factory;

public final class KeyedFactoryProvider implements Factory {
    public static KeyedFactoryProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    public static SearchState createInstance() {
        return new SearchState();
    }

    @Override
    public SearchState get() {
        return createInstance();
    }

    // Holds the shared factory instance, created on first use.
    private abstract static class SingletonHolder {
        private static final KeyedFactoryProvider instance = new KeyedFactoryProvider();

        static KeyedFactoryProvider getInstance() {
            return instance;
        }
    }
}
