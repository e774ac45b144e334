/*
 * Opens the route's fragment with no animation and replace = false, unlike ScreenRoute. It falls
 * back to an intent when the activity has no navigation manager.
 */
package app.navigation3

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation2.NavAnimations
import app.navigation2.NavigationManagerHolder

/**
 * Base class for implementing navigation routes that will start an activity of new fragment.
 */
public abstract class ActivityRoute : ScreenRoute() {
    override val navigationOptions = NavAnimations.none

    override fun navigate(activity: FragmentActivity) {
        prepareActivity(activity)

        if (activity is NavigationManagerHolder) {
            activity.navigationManager.navigateTo(
                fragmentClass.java as Class<Fragment>, bundleOf(routeName() to argument),
                animations = navigationOptions, replace = false
            )
        } else {
            // Goes through ScreenRoute.launchIntent, which starts for result when requestCode is
            // set.
            launchIntent(activity)
        }
    }
}
