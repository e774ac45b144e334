package tabs

/**
 * Parent fragment that shows the bottom tabs; tab page fragments register with it.
 */
interface TabHost {
    fun addPage(pageFragment: TabPageAware<*>)

    fun selectTab(index: Int)

    /**
     * True when back was handled inside the tabs.
     */
    fun handleBackPress(): Boolean
}
