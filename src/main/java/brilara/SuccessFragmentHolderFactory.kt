/*
 * Builds success screen routes for the payment route factory, pairing each set of arguments with
 * the single intent factory given at construction.
 */
package brilara

import app.navigation3.FragmentHolderActivityIntentFactory
import routes.PaymentRouteFactory as RouteFactory

class SuccessFragmentHolderFactory(
    private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
) : RouteFactory {

    override fun create(args: RouteFactory.Args): SuccessFragmentHolder =
        SuccessFragmentHolder(
            args = args,
            fragmentHolderActivityIntentFactory = fragmentHolderActivityIntentFactory,
        )
}
