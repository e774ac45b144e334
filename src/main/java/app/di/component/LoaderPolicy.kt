package app.di.component

import app.navigation2.FragmentNavigator
import app.navigation2.Navigator
import app.ui.screen.DialogHolderFragment
import com.teldevo.R
import dagger.Module
import dagger.Provides

/**
 * Navigation of a [DialogHolderFragment]: its screens go into the holder's own container, as
 * child fragments.
 */
@Module
class LoaderPolicy {

    @Provides
    fun provideNavigator(navigatorHolder: DialogHolderFragment): Navigator =
        FragmentNavigator(navigatorHolder.childFragmentManager, R.id.dhfFragmentContainer)
}
