package navigation

import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.search.SearchParams

/**
 * What the guests picker sends back to the screen that opened it.
 */
object GuestsResult {

    /** The search params with the chosen guests, and where the search started from. */
    data class Args(
        val searchParams: SearchParams,
        val origin: SearchOrigin,
    )
}
