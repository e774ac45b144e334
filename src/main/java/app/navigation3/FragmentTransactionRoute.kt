/*
 * Lets a route run its own fragment transaction inside the navigation manager's container. It
 * works only on NavigationManagerHolder activities and throws IllegalStateException elsewhere.
 */
package app.navigation3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.navigation2.NavigationManagerHolder

/**
 * Reusable base class for implementing navigation routes that will start custom fragment transactions.
 */
public abstract class FragmentTransactionRoute : BaseRoute() {
    override fun navigate(fragment: Fragment) {
        navigate(fragment.requireActivity())
    }

    override fun navigate(activity: FragmentActivity) = when (activity) {
        is NavigationManagerHolder -> {
            // The lambda's receiver is passed as the FragmentManager, together with the container
            // id the manager supplies.
            activity.navigationManager.performTransaction { containerId ->
                executeTransaction(this, containerId)
            }
        }
        else -> throw IllegalStateException("${this::class.simpleName} has to be triggered inside FragmentNavigationHolder activity.")
    }

    abstract fun executeTransaction(fragmentManager: FragmentManager, containerId: Int)
}
