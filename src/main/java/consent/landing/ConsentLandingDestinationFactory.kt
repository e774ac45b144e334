package consent.landing

import app.navigation3.FragmentHolderActivityIntentFactory
import routing.RouteFactory

/**
 * Takes no arguments; each call returns a new destination sharing the injected intent factory.
 */
class ConsentLandingDestinationFactory(
    private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory
) : RouteFactory<Unit> {

    override fun createDestination(args: Unit): ConsentLandingDestination = ConsentLandingDestination(
        fragmentHolderActivityIntentFactory = fragmentHolderActivityIntentFactory
    )
}
