/*
 * Navigation route that clears the fragment back stack and shows TabsFragment as its only entry;
 * it may run only inside MainActivity.
 */
package app.session3

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.teldevo.ui.screens.main.MainActivity
import app.navigation3.FragmentTransactionRoute

class OpenTabsRoute : FragmentTransactionRoute() {

    private val tabsClass = TabsFragment::class

    override fun navigate(activity: FragmentActivity) {
        if (activity !is MainActivity) {
            throw IllegalStateException("OpenTabsRoute has to be triggered inside MainActivity.")
        }
        super.navigate(activity)
    }

    override fun executeTransaction(fragmentManager: FragmentManager, containerId: Int) {
        val transaction = fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)

        val backStackCount = fragmentManager.backStackEntryCount
        // Each popBackStack call queues one pop of the top entry; with three entries, three pops
        // are queued ahead of the commit below.
        for (i in 0 until backStackCount) {
            fragmentManager.popBackStack()
        }
        transaction.add(containerId, tabsClass.java, null, tabsClass.java.name)

        // The class name serves as both the fragment tag and the back stack name.
        transaction.addToBackStack(tabsClass.java.name)
        transaction.commit()
    }
}
