package frontdoor.voucher

/**
 * The front door as a page of the search tab.
 */
interface FrontDoorTab {
    /** Moves on from the front door to the search page of the tab. */
    fun onTabAction()
}
