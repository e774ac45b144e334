/*
 * Declares routes that only carry a ready fragment instance. All three navigation entry points
 * inherited from BaseRoute are overridden to throw, so callers must use the fragment property
 * directly.
 */
package app.navigation3

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The abstract route that is only used for navigation making with fragments.
 */
abstract class FragmentOnlyRoute : BaseRoute() {
    abstract val fragment: Fragment

    override fun navigate(activity: FragmentActivity) {
        throw UnsupportedOperationException("The navigation route is not implemented or this type of start is not supported.")
    }

    override fun navigateForResult(context: Context, launcher: ActivityResultLauncher<*>) {
        throw UnsupportedOperationException("The navigation route is not implemented or this type of start is not supported.")
    }

    /**
     * BaseRoute forwards this call to the host activity, but here it throws as well, so a start
     * from a fragment fails at once.
     */
    override fun navigate(fragment: Fragment) {
        throw UnsupportedOperationException("The navigation route is not implemented or this type of start is not supported.")
    }
}
