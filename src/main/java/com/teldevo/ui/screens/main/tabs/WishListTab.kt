/*
 * Wish-list tab with the single wish list page at pages[0] and the PelriRel page at pages[1]. The
 * default page is the single page when a selected wish list is available, or when exactly one wish
 * list exists and gets auto-selected; otherwise it is PelriRel. Going back from the single page
 * clears the selection and sets wishListBackHandled, which stops later auto-selection. As a result
 * the user stays on PelriRel afterwards.
 */
package com.teldevo.ui.screens.main.tabs

import androidx.fragment.app.Fragment
import com.teldevo.data.user.WishList
import com.teldevo.shared.common.search.SearchParamsBuilder
import com.teldevo.shared.common.tracking.TrackingScreen
import ui.tabs.BaseTabFragment
import app.pelrirel.PelriRelFragment
import tabs.BaseTab
import tabs.BaseTab.TabChange
import tabs.TabPage
import app.tracking.TrackScreen
import tracking.Tracker
import wishlist.single.SingleWishListFragment
import app.wishlist.WishListService

class WishListTab(
    private val wishList: WishList,
    private val tracker: Tracker,
    private val wishListService: WishListService,
) : BaseTab(TAG_WISHLIST) {
    /**
     * Nothing in this class sets it back to false, so auto-selection works only until the first
     * back from the single page.
     */
    private var wishListBackHandled = false

    override val pages: Array<TabPage> = arrayOf(SingleWishListPage(), PelriRelPage())

    override val defaultPage: TabPage
        get() = if (!wishList.isSelectedWishListAvailable && !trySelectSingleWishList()) pages[1] else pages[0]

    @TrackScreen(TrackingScreen.WISHLIST)
    class SingleWishListPage : TabPage() {
        override fun createTabFragment(): BaseTabFragment<*, *, *> = SingleWishListFragment.newInstance()
    }

    @TrackScreen(TrackingScreen.WISHLIST_CATALOGUES)
    inner class PelriRelPage : TabPage() {
        override fun createTabFragment(): BaseTabFragment<*, *, *> = PelriRelFragment.create()

        @Suppress("unused")
        fun openSingleWishList() {
            navigate(TabChange.open(pages[0]))
        }
    }

    // Selects the only wish list directly, unless the user already went back from it.
    private fun trySelectSingleWishList(): Boolean {
        if (!wishListBackHandled) {
            val list = wishList.getWishListIds()
            // With ids [7], list 7 is selected and the call returns true. With zero or two or more
            // ids, nothing changes and it returns false, so PelriRel is shown.
            if (list.size == 1) {
                val wishListId = list[0]
                // The service's search params are set before the selection, both pointing at the
                // same id.
                wishListService.searchParams = SearchParamsBuilder.forWishlist(wishListId)
                wishList.setSelectedWishListId(wishListId)

                return true
            }
        }
        return false
    }

    override fun popBackStack(fragment: Fragment): Boolean {
        // Evaluating defaultPage here can itself run auto-selection, which makes this branch true.
        if (defaultPage === pages[0]) {
            wishListBackHandled = true
            tracker.structured(TrackingScreen.WISHLIST)
                .categoryAndAction("wishlist", "single_wishlist", label = "navigate", property = "back_to_wishlist_catalogue")
                .withInfo(wishList.getSelectedWishList()?.analytics)
                .track()
            wishList.clearSelection()
            navigate(TabChange.back(pages[0], pages[1]))
            return true
        }
        return false
    }

    companion object {
        private const val TAG_WISHLIST = "wishlist"
    }
}
