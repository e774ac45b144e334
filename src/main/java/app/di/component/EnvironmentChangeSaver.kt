package app.di.component

import app.navigation2.FragmentNavigator
import app.navigation2.Navigator
import com.teldevo.R
import com.teldevo.feature.shared.base.activity.FragmentHolderActivity
import dagger.Module
import dagger.Provides

/**
 * Navigation of a [FragmentHolderActivity]: its screens go into the activity's fragment container.
 */
@Module
class EnvironmentChangeSaver {

    @Provides
    fun provideNavigator(navigatorHolder: FragmentHolderActivity): Navigator =
        FragmentNavigator(navigatorHolder.supportFragmentManager, R.id.fragmentContainer)
}
