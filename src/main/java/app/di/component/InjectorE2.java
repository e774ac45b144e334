/*
 * Declares a raw AndroidInjector subcomponent and its factory, adding no members.
 */
package app.di.component;

import dagger.android.AndroidInjector;

public interface InjectorE2 extends AndroidInjector {
   public interface InjectorE2Builder extends AndroidInjector.Factory {
   }
}
