/*
 * Builds contact form navigation routes from route arguments, pairing each with the single intent
 * factory injected at construction.
 */
package feature.contactform

import app.navigation3.NavigationRoute
import app.navigation3.FragmentHolderActivityIntentFactory
import routes.OpenContactFormRouteFactory

class ContactFormDestinationFactory(
    private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory
): OpenContactFormRouteFactory {
    /**
     * A new destination is built on each call.
     */
    override fun create(args: OpenContactFormRouteFactory.Args): NavigationRoute {
        return ContactFormDestination(args, fragmentHolderActivityIntentFactory)
    }
}
