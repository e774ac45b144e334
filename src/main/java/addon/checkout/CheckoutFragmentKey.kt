/*
 * Describes the navigation route to the checkout fragment. It carries the factory arguments and
 * the intent factory, and its companion can rebuild the arguments from a SavedStateHandle through
 * retrieveFromSavedState.
 */
package addon.checkout

import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.keys.FragmentKeyFactory
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import kotlin.reflect.KClass

class CheckoutFragmentKey(
    private val args: FragmentKeyFactory.Args,
    override val intentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {
    override val fragmentClass: KClass<*> = CheckoutFragment::class

    /**
     * Returns the constructor args unchanged as the route argument.
     */
    override val argument: FragmentKeyFactory.Args
        get() = args

    companion object {
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) =
            retrieveFromSavedState<Companion, FragmentKeyFactory.Args>(savedStateHandle)
    }
}
