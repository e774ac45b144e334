/*
 * Dagger factory that obtains a Navigator from the LoaderPolicy module for the
 * DialogHolderFragment supplied by the provider. The fragment is fetched and a new Navigator is
 * built on each get call.
 */
package app.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.navigation2.Navigator;
import app.ui.screen.DialogHolderFragment;

public final class ServiceFactory implements Factory<Navigator> {
   private final LoaderPolicy navigationModule;
   private final Provider navigatorHolderProvider;

   public ServiceFactory(LoaderPolicy navigationModule, Provider navigatorHolderProvider) {
      this.navigationModule = navigationModule;
      this.navigatorHolderProvider = navigatorHolderProvider;
   }

   public static ServiceFactory create(LoaderPolicy navigationModule, Provider navigatorHolderProvider) {
      return new ServiceFactory(navigationModule, navigatorHolderProvider);
   }

   public static Navigator provideService(LoaderPolicy instance, DialogHolderFragment navigatorHolder) {
      // A null return from the module makes checkNotNullFromProvides throw a NullPointerException,
      // so callers of get never receive null.
      return (Navigator)Preconditions.checkNotNullFromProvides(instance.provideNavigator(navigatorHolder));
   }

   @Override
   public Navigator get() {
      return provideService(this.navigationModule, (DialogHolderFragment)this.navigatorHolderProvider.get());
   }
}
