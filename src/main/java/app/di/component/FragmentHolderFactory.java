/*
 * Dagger factory that supplies a Navigator by asking the EnvironmentChangeSaver module to build
 * one for the FragmentHolderActivity the provider returns. Each get call fetches the activity
 * again and builds a fresh Navigator, and nothing is cached between calls.
 */
package app.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.navigation2.Navigator;

import com.teldevo.feature.shared.base.activity.FragmentHolderActivity;

public final class FragmentHolderFactory implements Factory<Navigator> {
   private final EnvironmentChangeSaver navigationModule;
   private final Provider navigatorHolderProvider;

   public FragmentHolderFactory(EnvironmentChangeSaver navigationModule, Provider navigatorHolderProvider) {
      this.navigationModule = navigationModule;
      this.navigatorHolderProvider = navigatorHolderProvider;
   }

   public static FragmentHolderFactory create(EnvironmentChangeSaver navigationModule, Provider navigatorHolderProvider) {
      return new FragmentHolderFactory(navigationModule, navigatorHolderProvider);
   }

   public static Navigator provideFragmentHolder(EnvironmentChangeSaver instance, FragmentHolderActivity navigatorHolder) {
      // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
      // missing Navigator fails here rather than later at the injection site.
      return (Navigator)Preconditions.checkNotNullFromProvides(instance.provideNavigator(navigatorHolder));
   }

   @Override
   public Navigator get() {
      return provideFragmentHolder(this.navigationModule, (FragmentHolderActivity)this.navigatorHolderProvider.get());
   }
}
