package app.di.component

import app.navigation2.Navigator
import com.teldevo.ui.screens.main.MainActivity

/**
 * Provides the navigator of MainActivity's screens: the activity's own navigation manager.
 */
internal object MainActivityNavigationModule {
    fun provideNavigator(activity: MainActivity): Navigator = activity.navigationManager
}
