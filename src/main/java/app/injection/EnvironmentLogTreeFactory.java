/*
 * Creates a new EnvironmentLogTree on every get() with no dependencies. The factory itself is a
 * single shared instance, built when create() first touches Holder.
 */
package app.injection;

import dagger.internal.Factory;

public final class EnvironmentLogTreeFactory implements Factory<EnvironmentLogTree> {

    private static abstract class Holder {

        private static final EnvironmentLogTreeFactory INSTANCE = new EnvironmentLogTreeFactory();

        static EnvironmentLogTreeFactory instance() {
            return INSTANCE;
        }
    }

    public static EnvironmentLogTreeFactory create() {
        return Holder.instance();
    }

    public static EnvironmentLogTree newInstance() {
        return new EnvironmentLogTree();
    }

    @Override
    public final EnvironmentLogTree get() {
        return newInstance();
    }
}
