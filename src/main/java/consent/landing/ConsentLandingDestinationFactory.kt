/*
 * Builds a ConsentLandingDestination on request, handing each new destination the intent factory
 * this factory was constructed with.
 */
package consent.landing

import app.navigation3.FragmentHolderActivityIntentFactory
import routes.OpenConsentLandingRouteFactory

class ConsentLandingDestinationFactory(
    private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory
) : OpenConsentLandingRouteFactory {

    /**
     * Args is Unit, so every route created here is the same.
     */
    override fun createRoute(args: Unit): ConsentLandingDestination = ConsentLandingDestination(
        fragmentHolderActivityIntentFactory = fragmentHolderActivityIntentFactory
    )
}
