/*
 * Declares a raw AndroidInjector subcomponent and its factory, adding no members.
 */
package app.di.component;

import dagger.android.AndroidInjector;

public interface InjectorM extends AndroidInjector {
   public interface InjectorMBuilder extends AndroidInjector.Factory {
   }
}
