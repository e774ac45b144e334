package routes

import android.os.Parcelable
import app.navigation3.NavigationRoute
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import kotlinx.parcelize.Parcelize

/** Opens the map of a search's results. The map feature provides the implementation. */
interface OpenMapRouteFactory {

    fun create(args: Args): NavigationRoute

    /**
     * [feedId] keys the search data the map shares with the list; the map starts at the offer at
     * [selectedIndex], when one is given.
     */
    @Parcelize
    data class Args(
        val selectedIndex: SearchFeedIndex?,
        val feedId: String,
    ) : Parcelable
}
