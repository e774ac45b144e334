/*
 * Route that opens LorroRixFragment in a fragment holder activity, with the LorroRixConfig as its
 * argument. The companion reads that config back from a SavedStateHandle, which is how the view
 * model gets its order id.
 */
package app.lorrorix

import androidx.lifecycle.SavedStateHandle
import app.activity.FragmentHolderIntentFactory
import app.dorrevio.LorroRixConfig
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState

/** Opens the booking confirmation page of the order [LorroRixConfig.orderId]. */
internal class LorroRixFragmentLauncher(
    config: LorroRixConfig,
    fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory = FragmentHolderIntentFactory(),
) : ScreenRoute() {
    override val argument: LorroRixConfig = config
    override val intentFactory: FragmentHolderActivityIntentFactory = fragmentHolderActivityIntentFactory
    override val fragmentClass = LorroRixFragment::class

    companion object {
        /**
         * The cast throws if the saved state does not hold a LorroRixConfig.
         */
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LorroRixConfig =
            retrieveFromSavedState<Companion, LorroRixConfig>(savedStateHandle) as LorroRixConfig
    }
}
