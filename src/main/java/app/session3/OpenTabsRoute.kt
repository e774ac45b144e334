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

    override fun FragmentManager.executeTransaction(containerId: Int) {
        val transaction = beginTransaction()
        transaction.setReorderingAllowed(true)

        // popBackStack() is queued rather than run at once, so the count is read up front. Every
        // existing entry is popped before the add below, which is queued later, takes effect.
        val backStackCount = backStackEntryCount
        for (i in 0 until backStackCount) {
            popBackStack()
        }
        transaction.add(containerId, tabsClass.java, null)

        transaction.addToBackStack(tabsClass.java.name)
        transaction.commit()
    }
}
