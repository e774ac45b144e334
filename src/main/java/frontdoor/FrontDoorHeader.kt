package frontdoor

/**
 * Lays out the front door's header (app bar) and keeps it clear of the status bar.
 */
interface FrontDoorHeader {
    fun bind()

    /** [topMargin] is the height of the status bar area the header must leave free. */
    fun setTopMargin(topMargin: Int)
}
