/*
 * Supplies the MenuItem2 by calling HintedState.instance.menuItem() on each get(). Every create()
 * returns the one factory held in Holder, which the JVM initializes once on first use.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiFactory implements Factory<MenuItem2> {

    private static abstract class Holder {

        private static final ApiFactory INSTANCE = new ApiFactory();

        static ApiFactory instance() {
            return INSTANCE;
        }
    }

    public static ApiFactory create() {
        return Holder.instance();
    }

    public static MenuItem2 newInstance() {
        // Dagger's checkNotNullFromProvides turns a null from menuItem() into a
        // NullPointerException.
        return (MenuItem2) Preconditions.checkNotNullFromProvides(HintedState.instance.menuItem());
    }

    @Override
    public final MenuItem2 get() {
        return newInstance();
    }
}
