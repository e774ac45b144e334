package navigation

import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.search.SearchParams

/**
 * What the location autocomplete sends back to the screen that opened it.
 */
object AutocompleteResult {

    /**
     * The picked location in [searchParams]; with [startSearch] the search runs at once instead
     * of asking for dates and guests first.
     */
    data class Args(
        val searchParams: SearchParams,
        val startSearch: Boolean,
        val origin: SearchOrigin,
    )

    /** What the picked location is for. */
    enum class Mode {
        NEW_SEARCH,
        UPDATE,
    }
}
