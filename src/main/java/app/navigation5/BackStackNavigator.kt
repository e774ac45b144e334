/*
 * Wraps the base fragment navigator so that, near the bottom of the back stack, every forward
 * navigation calls setPageActive(true) on the tabs fragment and every pop attempt calls
 * setPageActive(false). The tabs fragment is found by its class name used as the tag.
 */
package app.navigation5

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation2.FragmentNavigator
import app.navigation2.NavAnimations
import app.session3.TabsFragment

class BackStackNavigator(
    private val fragmentManager: FragmentManager,
    containerId: Int
) : FragmentNavigator(fragmentManager, containerId) {

    private fun updateTopFragment(pageActive: Boolean) {
        if (fragmentManager.backStackEntryCount <= 2) {
            (fragmentManager.findFragmentByTag(TabsFragment::class.java.name) as? TabsFragment)
                ?.setPageActive(pageActive)
        }
    }

    override fun navigateTo(
        fragmentClass: Class<out Fragment>,
        args: Bundle,
        tag: String,
        animations: NavAnimations,
        useBackstack: Boolean
    ) {
        // Recording in the back stack is skipped while the stack holds 0 or 1 entries, even if the
        // caller asked for it. For example, with 1 entry the new fragment is shown without a back
        // stack record.
        val backstack = useBackstack && fragmentManager.backStackEntryCount > 1
        super.navigateTo(fragmentClass, args, tag, animations, backstack)
        updateTopFragment(true)
    }

    override fun popBackStackIfPossible(): Boolean {
        // Runs before the pop, so the two-entry check reads the count as it was before the pop
        // removes an entry.
        updateTopFragment(false)
        return super.popBackStackIfPossible()
    }
}
