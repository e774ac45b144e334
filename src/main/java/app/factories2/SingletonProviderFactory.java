/*
 * Same pattern as SingletonFactory, applied to SingletonProvider: the factory is shared, but each
 * get returns a new SingletonProvider.
 */
package app.factories2;

import dagger.internal.Factory;

public final class SingletonProviderFactory implements Factory<SingletonProvider> {

    // Holds the shared factory instance
    private abstract static class Holder {
        /**
         * The nested holder delays creation until create first touches it, and class
         * initialization runs only once.
         */
        private static final SingletonProviderFactory INSTANCE = new SingletonProviderFactory();

        static SingletonProviderFactory instance() {
            return INSTANCE;
        }
    }

    public static SingletonProviderFactory create() {
        return Holder.instance();
    }

    public static SingletonProvider newInstance() {
        return new SingletonProvider();
    }

    @Override
    public SingletonProvider get() {
        return newInstance();
    }
}
