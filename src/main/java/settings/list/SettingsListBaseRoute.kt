/*
 * Navigation route that opens SettingsListBaseFragment and passes the subclass's view model class
 * as a qualified name, which the fragment later loads by reflection. Subclasses only supply
 * viewModelClass.
 */
package settings.list

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.navigation2.NavigationManagerHolder
import app.navigation3.BaseRoute
import kotlin.reflect.KClass

abstract class SettingsListBaseRoute : BaseRoute() {
    private val fragmentClass = SettingsListBaseFragment::class

    abstract val viewModelClass: KClass<out SettingsListBaseViewModel>

    override fun navigate(activity: FragmentActivity) {
        if (activity is NavigationManagerHolder) {
            // qualifiedName is null for local or anonymous classes, which would make the
            // fragment's argument lookup fail.
            activity.navigationManager.navigateTo(
                fragmentClass = fragmentClass.java,
                args = bundleOf(
                    "settingsListRouteViewModelClass" to viewModelClass.qualifiedName
                )
            )
        } else {
            // Only activities that hold a navigation manager can navigate; any other activity
            // fails at once.
            throw IllegalStateException("The activity must implement NavigationManagerHolder")
        }
    }

    companion object
}
