package conversation.ui

import destinations.DestinationFactory
import app.navigation3.FragmentOnlyRoute

class ConversationDestinationFactory : DestinationFactory {

    /**
     * Every call returns a new destination wrapping the given args.
     */
    override fun createDestination(args: DestinationFactory.Args): FragmentOnlyRoute {
        return ConversationDestination(args)
    }
}
