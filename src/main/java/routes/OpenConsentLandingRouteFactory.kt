package routes

import app.routing.RouteFactory

/**
 * Builds the route to the consent landing screen, shown at start while the user has not answered
 * the consent request.
 */
interface OpenConsentLandingRouteFactory : RouteFactory<Unit>
