package S9

import app.navigation3.NavigationRoute

/**
 * Opens the details behind a promotion card (e.g. a booking); the orders feature provides the
 * implementation.
 */
interface OpenOrderDetailsRouteFactory {
    /** [arguments] are what the promotion card hands over when tapped. */
    fun create(arguments: Any): NavigationRoute
}
