/*
 * Dagger factory that produces a Navigator for the MainActivity pulled from the provider, building
 * a new one on every get call.
 */
package app.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.navigation2.Navigator;

import com.teldevo.ui.screens.main.MainActivity;

public final class MainActivityFactory implements Factory<Navigator> {
   private final Provider navigatorHolderProvider;

   public MainActivityFactory(Provider navigatorHolderProvider) {
      this.navigatorHolderProvider = navigatorHolderProvider;
   }

   public static MainActivityFactory create(Provider navigatorHolderProvider) {
      return new MainActivityFactory(navigatorHolderProvider);
   }

   public static Navigator provideMainActivity(MainActivity navigatorHolder) {
      // The module is reached through its shared INSTANCE rather than a constructor field, and a
      // null result from it is rejected with a NullPointerException.
      return (Navigator)Preconditions.checkNotNullFromProvides(MainActivityNavigationModule.INSTANCE.provideNavigator(navigatorHolder));
   }

   @Override
   public Navigator get() {
      return provideMainActivity((MainActivity)this.navigatorHolderProvider.get());
   }
}
