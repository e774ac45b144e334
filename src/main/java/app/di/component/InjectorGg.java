/*
 * Declares a raw AndroidInjector subcomponent and its factory, adding no members.
 */
package app.di.component;

import dagger.android.AndroidInjector;

public interface InjectorGg extends AndroidInjector {
   public interface InjectorGgBuilder extends AndroidInjector.Factory {
   }
}
