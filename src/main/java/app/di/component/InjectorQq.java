/*
 * Declares a raw AndroidInjector subcomponent and its factory, adding no members.
 */
package app.di.component;

import dagger.android.AndroidInjector;

public interface InjectorQq extends AndroidInjector {
   public interface InjectorQqBuilder extends AndroidInjector.Factory {
   }
}
