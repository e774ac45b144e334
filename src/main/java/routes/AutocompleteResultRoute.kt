package routes

import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.search.SearchParams

/** What the location autocomplete sends back to the screen that opened it. */
object AutocompleteResultRoute {

    /**
     * The picked location: its params in [searchParams] and its [title]. With [startSearch] the
     * search runs at once instead of asking for dates and guests first; [origin] says where in the
     * autocomplete it was picked.
     */
    data class Args(
        val searchParams: SearchParams,
        val startSearch: Boolean,
        val origin: SearchOrigin,
        val title: String? = null,
    )

    /** What the picked location is for: a new search, or updating the current one. */
    enum class Mode {
        NEW_SEARCH,
        UPDATE,
    }
}
