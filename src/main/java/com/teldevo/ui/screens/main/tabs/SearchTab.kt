/*
 * Search tab with two pages: the front door at pages[0] and search at pages[1]. The default page
 * is recomputed on each read from the search state held for mainViewModel and from the argument
 * provider. Going back from search clears both sources so the front door becomes the default
 * again. Building the search page first starts performance traces and startup markers, then
 * creates the fragment with the provider's destination in its arguments.
 */
package com.teldevo.ui.screens.main.tabs

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.frontdoor.FrontDoorFragment
import ui.tabs.BaseTabFragment
import app.performance.Performance
import performance.screenLoadTrace
import performance.screenRenderTrace
import searchfilters.searchState
import searchscreen.SearchFragment
import searchscreen.SearchRouteDestination
import app.navigation.SearchPageArgumentProvider
import app.mainviewmodel.MainViewModel
import startup.StartupMarkers
import tabs.BaseTab
import tabs.BaseTab.TabChange
import tabs.TabPage
import app.tracking.TrackScreen

class SearchTab(
    private val performance: Performance,
    private val searchTabArgumentProvider: SearchPageArgumentProvider,
    private val mainViewModel: MainViewModel,
) : BaseTab(TAG_SEARCH) {

    override val pages: Array<TabPage> = arrayOf(FrontDoorPage(), SearchPage())

    override val defaultPage: TabPage
        get() {
            val noSearchParams = !hasSearchParams()

            // The front door needs both inputs empty. For example, with no params and a null
            // destination it returns pages[0]; with params set, or a destination present, it
            // returns pages[1].
            return if (noSearchParams && searchTabArgumentProvider.currentArguments().destination() == null) pages[0] else pages[1]
        }

    private fun hasSearchParams() = searchState(mainViewModel).searchParams != null

    private fun clearSearchFilters() = searchState(mainViewModel).clearFilters()

    override fun popBackStack(fragment: Fragment): Boolean {
        // This is an identity check on the recomputed default; when the front door is the default,
        // it returns false and leaves the back press unhandled here.
        if (defaultPage === pages[1]) {
            clearSearchFilters()
            // The search handed over goes too, so the front door is default again.
            searchTabArgumentProvider.setArguments(null, null)
            // By now both inputs are cleared, so this back move agrees with what defaultPage
            // returns afterwards.
            navigate(TabChange.back(pages[1], pages[0]))
            return true
        }
        return false
    }

    @TrackScreen(TrackingScreen.FRONT_DOOR)
    inner class FrontDoorPage : TabPage() {
        override fun createTabFragment(): BaseTabFragment<*, *, *> = FrontDoorFragment.newInstance()

        @Suppress("unused")
        fun openFrontDoor() {
            // Navigates forward to pages[1], the search page.
            navigate(TabChange.open(pages[1]))
        }
    }

    @TrackScreen(TrackingScreen.SEARCH)
    inner class SearchPage : TabPage() {
        override fun createTabFragment(): Fragment {
            // Both traces start here, before the fragment exists, so the fragment's creation falls
            // inside them.
            performance.submit(screenLoadTrace(trackingScreen()).start())
            performance.submit(screenRenderTrace(trackingScreen()).start())
            StartupMarkers.getInstance().mark(StartupMarkers.SEARCH_TAB_OPENED)
            StartupMarkers.getInstance().mark(StartupMarkers.SEARCH_FRAGMENT_CREATED)

            return createFragment()
        }

        private fun createFragment() = SearchFragment().apply {
            // The destination is stored under the fully qualified class name of
            // SearchRouteDestination.
            arguments = bundleOf(
                SearchRouteDestination::class.java.name to searchTabArgumentProvider.searchDestination(),
            )
        }
    }

    companion object {
        private const val TAG_SEARCH = "search"
    }
}
