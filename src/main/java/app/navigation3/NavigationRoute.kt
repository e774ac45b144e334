package app.navigation3

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A destination that knows how to open itself from a fragment, an activity or a result launcher.
 */
interface NavigationRoute {
    fun startFromFragment(fragment: Fragment)

    fun startFromActivity(activity: FragmentActivity)

    fun startForResult(context: Context, launcher: ActivityResultLauncher<*>)

    /**
     * True once the route has been consumed.
     */
    fun isHandled(): Boolean
}
