/*
 * Describes the bookings tab: a single page whose fragment lists the orders, plus back handling
 * done on the child fragment manager of the fragment each call receives. The one page is built on
 * first use and is both the default and the only page.
 */
package com.teldevo.ui.screens.main.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.tracking.TrackScreen
import com.teldevo.shared.common.tracking.TrackingScreen
import orders.OrdersFragment
import tabs.BaseTab
import tabs.TabPage

/**
 * The bookings tab: a single page listing the user's orders.
 */
class OrdersTab : BaseTab(TAG_ORDERS) {

    private val tabPages by lazy { arrayOf<TabPage>(OrderTab()) }

    override val defaultPage: TabPage
        get() = tabPages[0]

    override val pages: Array<TabPage>
        get() = tabPages

    override fun popBackStack(fragment: Fragment) =
        fragment.childFragmentManager.popBackStackImmediate()

    override fun resetBackStack(fragment: Fragment) {
        // A null name with the inclusive flag pops every entry, so the tab returns to its first
        // fragment; popToRoot does the same.
        fragment.childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun popToRoot(fragment: Fragment) =
        fragment.childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    @TrackScreen(TrackingScreen.BOOKING_USER)
    class OrderTab : TabPage() {
        override fun createTabFragment() = OrdersFragment.create()
    }

    companion object {
        private const val TAG_ORDERS = "orders"
    }
}
