package tabs

import app.navigation2.BackHandler

/**
 * Parent fragment that shows the bottom tabs; tab page fragments register with it. The activity's
 * back press reaches it as a [BackHandler] and goes to [handleBackPress].
 */
interface TabHost : BackHandler {
    fun addPage(pageFragment: TabPageAware<*>)

    fun selectTab(index: Int)

    /**
     * True when back was handled inside the tabs.
     */
    fun handleBackPress(): Boolean

    override fun onBackPressed(): Boolean = handleBackPress()
}
