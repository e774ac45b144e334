/*
 * Declares a raw AndroidInjector subcomponent and its factory, adding no members.
 */
package app.di.component;

import dagger.android.AndroidInjector;

public interface InjectorHh extends AndroidInjector {
   public interface InjectorHhBuilder extends AndroidInjector.Factory {
   }
}
