package app.navigation3

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A destination that knows how to open itself from a fragment, an activity or a result launcher.
 */
interface NavigationRoute {
    fun navigate(fragment: Fragment)

    fun navigate(activity: FragmentActivity)

    fun navigateForResult(context: Context, launcher: ActivityResultLauncher<*>)

    /**
     * True when the route is started through [navigateForResult] with a registered launcher.
     */
    fun isForResult(): Boolean
}
