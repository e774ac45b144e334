/*
 * Declares a raw AndroidInjector subcomponent and its factory, adding no members.
 */
package app.di.component;

import dagger.android.AndroidInjector;

public interface InjectorD extends AndroidInjector {
   public interface InjectorDBuilder extends AndroidInjector.Factory {
   }
}
