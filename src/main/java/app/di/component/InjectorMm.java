/*
 * Declares a raw AndroidInjector subcomponent and its factory, adding no members.
 */
package app.di.component;

import dagger.android.AndroidInjector;

public interface InjectorMm extends AndroidInjector {
   public interface InjectorMmBuilder extends AndroidInjector.Factory {
   }
}
