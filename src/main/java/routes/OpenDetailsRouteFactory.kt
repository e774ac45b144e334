package routes

import app.navigation3.NavigationRoute
import com.teldevo.shared.common.model.feed.SearchFeedIndex

/**
 * Opens the offer details screen; the details feature provides the implementation.
 */
interface OpenDetailsRouteFactory {

    fun create(args: Args): NavigationRoute

    /**
     * The offer at [index] of a feed shown in [mode]. [trackingSource] names the list the offer
     * was opened from, [returnLocationParams] the id of the shared search data the details screen
     * reads the feed from, and [groupSize] the offer's position in the media list.
     */
    data class Args(
        val index: SearchFeedIndex,
        val mode: Mode,
        val trackingSource: String,
        val returnLocationParams: String? = null,
        val groupSize: Int = 0,
    )

    /** Which feed the details screen pages through. */
    enum class Mode {
        LIST,
        MAP,
    }
}
