/*
 * Navigates between fragments inside one container view through a FragmentManager. navigateTo adds
 * or replaces a fragment in a reorderable transaction that always goes on the back stack. goBack
 * first lets the visible fragment consume the press if it is a BackHandler, and otherwise pops the
 * stack. getChildNavigator returns the navigation manager of the current fragment when that
 * fragment holds one.
 */
package app.navigation2

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class FragmentNavigator(
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int
) : Navigator {

    override fun goBack(): Boolean =
        findCurrentFragment()?.let {
            when (it) {
                is BackHandler -> {
                    // A false result means the fragment did not handle the press, so the stack is
                    // popped instead.
                    if (!it.onBackPressed()) {
                        popBackStackIfPossible()
                    } else {
                        true
                    }
                }
                else -> popBackStackIfPossible()
            }
        } ?: false

    override fun navigateTo(
        fragmentClass: Class<out Fragment>,
        args: Bundle,
        tag: String,
        animations: NavAnimations,
        replace: Boolean
    ) {
        fragmentManager.beginTransaction()
            .apply {
                setReorderingAllowed(true)

                setCustomAnimations(
                    animations.enter,
                    animations.exit,
                    animations.popEnter,
                    animations.popExit
                )

                if (replace) {
                    replace(containerId, fragmentClass, args, tag)
                } else {
                    add(containerId, fragmentClass, args, tag)
                }

                // Every navigation, replace or add, is recorded under its tag, so each one can be
                // popped by goBack.
                addToBackStack(tag)
            }
            .commit()
    }

    override fun getChildNavigator(): Navigator? =
        findCurrentFragment()?.let {
            (it as? NavigationManagerHolder)?.navigationManager
        }

    /**
     * Runs caller code with this navigator's FragmentManager as receiver and its container id as
     * argument.
     */
    override fun performTransaction(transaction: FragmentManager.(containerId: Int) -> Unit) {
        transaction.invoke(fragmentManager, containerId)
    }

    protected open fun popBackStackIfPossible(): Boolean {
        val backStackEntryCount = fragmentManager.backStackEntryCount
        // The last remaining entry is never popped here; with a count of 1 the method returns
        // false and leaves back handling to the caller.
        return if (backStackEntryCount > 1) {
            fragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    private fun findCurrentFragment(): Fragment? =
        fragmentManager.findFragmentById(containerId)
}
