package reviews

import androidx.lifecycle.SavedStateHandle
import app.navigation3.MainActivityOnlyRoute
import app.navigation3.retrieveFromSavedState
import routes.OpenReviewsRouteFactory

/** The reviews of an offer on their own screen in the main activity. */
class ReviewsRoute(private val args: OpenReviewsRouteFactory.Args) : MainActivityOnlyRoute() {
    override val fragmentClass = ReviewsFragment::class
    override val argument: OpenReviewsRouteFactory.Args get() = args

    companion object {
        /** The Args the screen was opened with. */
        fun readArgs(savedStateHandle: SavedStateHandle): OpenReviewsRouteFactory.Args =
            retrieveFromSavedState<Companion, OpenReviewsRouteFactory.Args>(savedStateHandle)!!
    }
}
