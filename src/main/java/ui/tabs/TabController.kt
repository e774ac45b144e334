package ui.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.R
import app.session3.TabsViewModel
import com.teldevo.bottomnav.BottomNavigationView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import tabs.BaseTab
import tabs.Tab
import tabs.TabPage
import tabs.TabPageAware

/**
 * Shows the page fragments of [tabs] in the tabs screen's content container, following the bottom
 * navigation. Each tab's current page fragment is kept (hidden) while another tab is shown; a page
 * replaced inside its tab is removed.
 */
class TabController(
    private val fragmentManager: FragmentManager,
    scope: CoroutineScope,
    private val viewModel: TabsViewModel,
    private val tabs: List<Tab>,
) {
    private var currentPosition = -1

    init {
        // Page switches a tab asks for itself, e.g. from the front door to the search page.
        tabs.filterIsInstance<BaseTab>().forEach { tab ->
            scope.launch {
                tab.tabChanges().asFlow().collect { change -> showPage(tab, change.to) }
            }
        }
    }

    fun tabs(): List<Tab> = tabs

    fun currentTab(): Tab? = tabs.getOrNull(currentPosition)

    /**
     * Follows the selection of [bottomNavigation] and shows the tab selected last (the first one on
     * a fresh start). Its items must already be added.
     */
    fun attach(bottomNavigation: BottomNavigationView) {
        bottomNavigation.onTabSelectedListener = { position -> onTabSelected(position) }
        bottomNavigation.currentItemPosition = viewModel.selectedTabPosition.coerceIn(0, tabs.lastIndex)
    }

    /**
     * Hands a registering page fragment the page it shows.
     */
    @Suppress("UNCHECKED_CAST")
    fun addPage(pageFragment: TabPageAware<*>) {
        val page = tabs.asSequence()
            .flatMap { it.pages.asSequence() }
            .firstOrNull { pageFragment.pageClass.isInstance(it) }
            ?: return
        (pageFragment as TabPageAware<Any>).set(page)
    }

    fun onPause() {
        currentTab()?.page()?.deactivate()
    }

    fun onResume() {
        currentTab()?.page()?.activate()
    }

    /**
     * The search tab's default page depends on whether a search is set, which other screens change:
     * shows the default page again if it is another one now.
     */
    fun onSearchPageResumed() {
        val tab = currentTab() ?: return
        val page = tab.defaultPage
        if (page !== tab.page()) {
            showPage(tab, page)
        }
    }

    /**
     * Back goes through the current tab first, then to the first tab; false when neither applies.
     */
    fun onBackPressed(bottomNavigation: BottomNavigationView): Boolean {
        val tab = currentTab() ?: return false
        val fragment = tab.page()?.let { findFragment(tab, it) }
        if (fragment != null && tab.popBackStack(fragment)) {
            return true
        }
        if (currentPosition > 0) {
            bottomNavigation.currentItemPosition = 0
            return true
        }
        return false
    }

    private fun onTabSelected(position: Int) {
        val tab = tabs.getOrNull(position) ?: return
        if (position == currentPosition) {
            // Selecting the shown tab again returns to its root.
            tab.page()?.let { findFragment(tab, it) }?.let { tab.popToRoot(it) }
            return
        }
        // A tab that is left starts from its root when it is shown again.
        currentTab()?.let { previous ->
            previous.page()?.let { findFragment(previous, it) }?.let { previous.resetBackStack(it) }
        }
        currentPosition = position
        viewModel.selectedTabPosition = position
        showPage(tab, tab.page() ?: tab.defaultPage)
    }

    private fun showPage(tab: Tab, page: TabPage) {
        val tag = tagOf(tab, page)
        val tabPrefix = tagOf(tab)
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.fragments
            .filter { it.tag?.startsWith(TAG_PREFIX) == true && it.tag != tag }
            .forEach { fragment ->
                // Other pages of the same tab are replaced; other tabs keep their page hidden.
                if (fragment.tag!!.startsWith(tabPrefix)) transaction.remove(fragment) else transaction.hide(fragment)
            }
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            transaction.add(R.id.tfContent, page.getFragment(), tag)
        } else {
            transaction.show(fragment)
        }
        transaction.commit()

        tabs.forEach { it.page()?.takeIf { shown -> shown !== page }?.deactivate() }
        tab.setPage(page)
        page.activate()
    }

    private fun findFragment(tab: Tab, page: TabPage): Fragment? = fragmentManager.findFragmentByTag(tagOf(tab, page))

    private fun tagOf(tab: Tab) = "$TAG_PREFIX${tab.name}:"

    private fun tagOf(tab: Tab, page: TabPage) = tagOf(tab) + page.javaClass.name

    private companion object {
        const val TAG_PREFIX = "tab:"
    }
}
