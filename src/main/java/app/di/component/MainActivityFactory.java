package app.di.component;

import app.navigation2.Navigator;

import com.teldevo.ui.screens.main.MainActivity;

public final class MainActivityFactory implements Mf.c_2 {
   private final vg.a_2 navigatorHolderProvider;

   public MainActivityFactory(vg.a_2 navigatorHolderProvider) {
      this.navigatorHolderProvider = navigatorHolderProvider;
   }

   public static MainActivityFactory create(vg.a_2 navigatorHolderProvider) {
      return new MainActivityFactory(navigatorHolderProvider);
   }

   /**
    * It uses the shared MainActivityNavigationModule.INSTANCE, so this factory holds no module
    * field. The holder must be a MainActivity, or the cast in get throws.
    */
   public static Navigator provideMainActivity(MainActivity navigatorHolder) {
      return (Navigator)Mf.e.e(MainActivityNavigationModule.INSTANCE.provideNavigator(navigatorHolder));
   }

   @Override
   public Navigator get() {
      return provideMainActivity((MainActivity)this.navigatorHolderProvider.get());
   }
}
