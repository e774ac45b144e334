/*
 * A navigation route for the payment method flow. It keeps the screen arguments and intent factory
 * it is given, and names PaymentMethodFragment as the fragment to host.
 */
package app.paymentmethod

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import app.screens.ScreenFactory.ScreenArgs
import app.navigation3.FragmentHolderActivityIntentFactory
import kotlin.reflect.KClass

class PaymentMethodScreen(
	args: ScreenArgs,
	fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {
	override val argument: ScreenArgs = args
	override val intentFactory: FragmentHolderActivityIntentFactory = fragmentHolderActivityIntentFactory
	override val fragmentClass: KClass<out Fragment> = PaymentMethodFragment::class

	companion object {
		/**
		 * Reads previously stored ScreenArgs back from the saved state; checkNotNull throws
		 * IllegalStateException when nothing was stored.
		 */
		fun create(savedStateHandle: SavedStateHandle): ScreenArgs = checkNotNull(retrieveFromSavedState(savedStateHandle))
	}
}
