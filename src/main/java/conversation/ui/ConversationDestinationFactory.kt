/*
 * Builds a ConversationDestination from the given params, and each create call returns a new
 * instance.
 */
package conversation.ui

import routes.ConversationRouteFactory
import app.navigation3.FragmentOnlyRoute

class ConversationDestinationFactory : ConversationRouteFactory {

    override fun create(args: ConversationRouteFactory.Params): FragmentOnlyRoute {
        return ConversationDestination(args)
    }
}
