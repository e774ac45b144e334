/*
 * Builds payment method routes, adding the intent factory it holds so that callers supply only
 * ScreenArgs.
 */
package app.paymentmethod

import app.screens.ScreenFactory
import app.screens.ScreenFactory.ScreenArgs
import app.navigation3.NavigationRoute
import app.navigation3.FragmentHolderActivityIntentFactory

class PaymentMethodScreenFactory(
	private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
) : ScreenFactory<ScreenArgs> {
	override fun createScreen(args: ScreenArgs): NavigationRoute {
		// Each call returns a new route instance.
		return PaymentMethodScreen(args, fragmentHolderActivityIntentFactory)
	}
}
