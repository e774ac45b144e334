package home

/**
 * What the front door asks of the tab hosting it.
 */
fun interface FrontDoorCallback {
    /** Leaves the front door for the search page of the same tab. */
    fun openSearchPage()
}
