/*
 * Supplies MenuItem2 objects to dependency injection through one shared factory instance that a
 * nested holder class keeps. Each get call returns a newly constructed MenuItem2, and
 * createInstance builds one without going through the factory.
 */
package app.factory;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory {
    public static SingletonFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static MenuItem2 createInstance() {
        return new MenuItem2();
    }

    @Override
    public MenuItem2 get() {
        // Nothing is cached, so two get calls return two distinct MenuItem2 objects.
        return createInstance();
    }

    // Holds the shared factory instance, created on first use.
    private abstract static class SingletonHolder {
        private static final SingletonFactory instance = new SingletonFactory();

        static SingletonFactory getInstance() {
            return instance;
        }
    }
}
