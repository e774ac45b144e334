/*
 * Declares a raw AndroidInjector subcomponent and its factory, adding no members.
 */
package app.di.component;

import dagger.android.AndroidInjector;

public interface InjectorKk extends AndroidInjector {
   public interface InjectorKkBuilder extends AndroidInjector.Factory {
   }
}
