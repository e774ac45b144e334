package Ab

/**
 * Lays out the front door's header (app bar) and keeps it clear of the system bars.
 */
interface FrontDoorHeaderManager {
    fun init()

    /** [topInset] is the height of the status bar area the header must leave free. */
    fun onInsetChanged(topInset: Int)
}
