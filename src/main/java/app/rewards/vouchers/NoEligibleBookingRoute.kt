/*
 * Screen route that shows AllLoadedState as its fragment, launched through the intent factory
 * passed in by the caller.
 */
package app.rewards.vouchers

import android.os.Parcelable
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import kotlin.reflect.KClass

class NoEligibleBookingRoute(
    intentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {
    /**
     * The hosted fragment is AllLoadedState, not a class named after this route.
     */
    override val fragmentClass: KClass<out ScreenRoute.ScreenRouteFragment<Parcelable>> = AllLoadedState::class

    override val intentFactory: FragmentHolderActivityIntentFactory = intentFactory
}
