package routes

import app.navigation3.NavigationRoute
import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.search.SearchParams

/**
 * Opens the date picker; the chosen dates come back to the screen named by [Args.source]. The
 * calendar feature provides the implementation.
 */
interface OpenCalendarForResultRouteFactory {

    fun create(args: Args): NavigationRoute

    /**
     * [searchParams] holds the dates to start from. With [Mode.NEW_SEARCH] the picked dates start
     * a new search from [searchOrigin]; [exactParams] keeps the given params as they are.
     */
    data class Args(
        val searchParams: SearchParams,
        val source: Source,
        val mode: Mode = Mode.UPDATE,
        val searchOrigin: SearchOrigin = SearchOrigin.UNKNOWN,
        val exactParams: Boolean = false,
    ) {
        /** A calendar opened from the front door. */
        constructor(
            searchParams: SearchParams,
            mode: Mode,
            searchOrigin: SearchOrigin,
            exactParams: Boolean = false,
        ) : this(searchParams, Source.FRONT_DOOR, mode, searchOrigin, exactParams)
    }

    /** The screen the result goes back to. */
    enum class Source {
        SERP,
        WISHLIST,
        FRONT_DOOR,
    }

    enum class Mode {
        UPDATE,
        NEW_SEARCH,
    }
}
