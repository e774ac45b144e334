package tabs

import androidx.fragment.app.Fragment

/**
 * A bottom navigation tab made of one or more [pages]; [name] tags its fragment.
 */
abstract class Tab(val name: String) {

    abstract val pages: Array<TabPage>

    /**
     * The page to show when the tab is opened.
     */
    abstract val defaultPage: TabPage

    private var currentPage: TabPage? = null

    /**
     * The page currently shown, or null before the tab was first shown.
     */
    fun page(): TabPage? = currentPage

    fun setPage(page: TabPage) {
        currentPage = page
    }

    /**
     * Handles back inside the tab whose root fragment is [fragment]; false leaves it to the caller.
     */
    open fun popBackStack(fragment: Fragment): Boolean = false

    /**
     * Drops the tab's own back stack when the tab is left.
     */
    open fun resetBackStack(fragment: Fragment) {}

    /**
     * Returns to the tab's root when the selected tab is selected again; true when anything was
     * popped.
     */
    open fun popToRoot(fragment: Fragment): Boolean = false
}
