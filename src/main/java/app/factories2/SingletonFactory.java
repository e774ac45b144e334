/*
 * Dagger factory with one shared instance that hands out a new Singleton on each get.
 */
package app.factories2;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<Singleton> {

    // Holds the shared factory instance
    private abstract static class Holder {
        /**
         * Created by class initialization on the first create call, so the JVM builds it only
         * once.
         */
        private static final SingletonFactory INSTANCE = new SingletonFactory();

        static SingletonFactory instance() {
            return INSTANCE;
        }
    }

    public static SingletonFactory create() {
        return Holder.instance();
    }

    public static Singleton newInstance() {
        return new Singleton();
    }

    @Override
    public Singleton get() {
        return newInstance();
    }
}
