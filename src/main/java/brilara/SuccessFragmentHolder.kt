/*
 * Describes the navigation route for the success screen: it carries the payment route arguments,
 * the intent factory used to open the hosting activity, and the fragment class to show inside it.
 */
package brilara

import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import routes.PaymentRouteFactory as RouteFactory

class SuccessFragmentHolder(
    args: RouteFactory.Args,
    fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {

    override val argument: RouteFactory.Args = args

    override val intentFactory: FragmentHolderActivityIntentFactory = fragmentHolderActivityIntentFactory

    override val fragmentClass = SuccessFragment::class

    /**
     * checkNotNull makes fromSavedState throw IllegalStateException when the saved state holds no
     * arguments, instead of returning null.
     */
    companion object {
        // Restores the route arguments stored in the saved state.
        fun fromSavedState(savedStateHandle: SavedStateHandle): RouteFactory.Args =
            checkNotNull(retrieveFromSavedState(savedStateHandle))
    }
}
