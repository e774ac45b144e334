package routes

import android.os.Parcelable
import app.navigation3.NavigationRoute
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchParams
import kotlinx.parcelize.Parcelize

/**
 * Opens the offer details screen; the details feature provides the implementation.
 */
interface OpenDetailsRouteFactory {

    fun create(args: Args): NavigationRoute

    /**
     * The offer at [index] of the list of [type] it was opened from. [trackingSource] names that
     * list for tracking, [searchParams] the search the offer is shown for, [returnLocationParams]
     * the id of the shared search data the details screen reads the feed from (results and map),
     * and [groupSize] the position of the image the offer's card showed.
     */
    @Parcelize
    data class Args(
        val index: SearchFeedIndex,
        val type: Type,
        val trackingSource: String,
        val searchParams: SearchParams? = null,
        val returnLocationParams: String? = null,
        val groupSize: Int = 0,
    ) : Parcelable {
        /** The offer the details screen shows first. */
        val focusItemId: String get() = index.offerId
    }

    /** Which list the details screen pages through. */
    enum class Type {
        LIST,
        MAP,
        COMPARISON_SEARCH,
        TOP_OFFERS,
        VIEWED_OFFERS,
        STATIC_OFFERS,
        WISHLIST,
        WISHLIST_MAP,
        COMPARISON_WISHLIST,
    }
}
