/*
 * Dagger Android injector component, with a nested Builder that serves as its
 * AndroidInjector.Factory.
 */
package settings;

import dagger.android.AndroidInjector;

public interface ActivityComponent extends AndroidInjector {

    interface Builder extends AndroidInjector.Factory {}
}
