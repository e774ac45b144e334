package details.description

import androidx.lifecycle.SavedStateHandle
import app.navigation3.MainActivityOnlyRoute
import app.navigation3.retrieveFromSavedState
import routes.OpenDescriptionRouteFactory

/** A text of an offer (description, policy, group of information) on its own screen in the main activity. */
class DescriptionRoute(private val args: OpenDescriptionRouteFactory.Args) : MainActivityOnlyRoute() {
    override val fragmentClass = DescriptionFragment::class
    override val argument: OpenDescriptionRouteFactory.Args get() = args

    companion object {
        /** The Args the screen was opened with. */
        fun readArgs(savedStateHandle: SavedStateHandle): OpenDescriptionRouteFactory.Args =
            retrieveFromSavedState<Companion, OpenDescriptionRouteFactory.Args>(savedStateHandle)!!
    }
}
