package settings.list

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.navigation2.FragmentNavigationHolder
import app.navigation3.BaseRoute
import kotlin.reflect.KClass

abstract class SettingsListBaseRoute : BaseRoute() {
    private val fragmentClass = SettingsListBaseFragment::class

    abstract val viewModelClass: KClass<out SettingsListBaseViewModel>

    override fun navigate(activity: FragmentActivity) {
        // This route only works from activities that host a fragment navigator.
        if (activity is FragmentNavigationHolder) {
            activity.navigator.navigateTo(
                fragmentClass = fragmentClass.java,
                fragmentArgs = bundleOf(
                    "settingsListRouteViewModelClass" to viewModelClass.qualifiedName
                )
            )
        } else {
            throw IllegalStateException("The activity must implement FragmentNavigationHolder")
        }
    }

    companion object
}
