/*
 * Profile tab with a single page, ProfilePage, which is both its default and only page. All three
 * back operations act on the given fragment's child fragment manager.
 */
package com.teldevo.ui.screens.main.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.profile.ProfileParentFragment
import tabs.BaseTab
import tabs.TabPage
import app.tracking.TrackScreen

class ProfileTab : BaseTab(TAG_PROFILE) {

    private val tabPages by lazy { arrayOf<TabPage>(ProfilePage()) }

    override val defaultPage: TabPage
        get() = tabPages[0]

    override val pages: Array<TabPage>
        get() = tabPages

    override fun popBackStack(fragment: Fragment) =
        fragment.childFragmentManager.popBackStackImmediate()

    override fun resetBackStack(fragment: Fragment) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the child stack
        // empty.
        fragment.childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Same pop as resetBackStack, but it returns the Boolean.
     */
    override fun popToRoot(fragment: Fragment) =
        fragment.childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    @TrackScreen(TrackingScreen.PROFILE)
    class ProfilePage : TabPage() {
        override fun createTabFragment() = ProfileParentFragment.newInstance()
    }

    companion object {
        private const val TAG_PROFILE = "profile"
    }
}
