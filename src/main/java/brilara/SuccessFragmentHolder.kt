package brilara

import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import app.routing.RouteFactory

/**
 * Route that hosts SuccessFragment, passing the given arguments and intent factory through
 * unchanged.
 */
class SuccessFragmentHolder(
    args: RouteFactory.Args,
    fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute<RouteFactory.Args>() {

    override val argument: RouteFactory.Args = args

    override val intentFactory: FragmentHolderActivityIntentFactory = fragmentHolderActivityIntentFactory

    override val fragmentClass = SuccessFragment::class

    companion object {
        // Restores the route arguments stored in the saved state.
        fun fromSavedState(savedStateHandle: SavedStateHandle): RouteFactory.Args =
            retrieveFromSavedState(savedStateHandle)
    }
}
