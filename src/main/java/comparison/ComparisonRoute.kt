package comparison

import app.navigation3.BaseRoute
import com.teldevo.shared.common.model.feed.SearchFeedIndex

/** Opens the comparison of the offers the user picked; the comparison feature opens the screen. */
data class ComparisonRoute(val args: Args) : BaseRoute() {

    /** The picked offers, as [items] of the search data kept under [feedId]. */
    data class Args(
        val origin: ComparisonContract.Origin,
        val items: List<SearchFeedIndex>,
        val feedId: String,
    )
}
