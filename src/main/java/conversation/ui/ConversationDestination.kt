package conversation.ui

import androidx.core.os.bundleOf
import com.teldevo.feature.conversation.ConversationFragment
import routes.ConversationRouteFactory
import app.navigation3.FragmentOnlyRoute

class ConversationDestination(private val args: ConversationRouteFactory.Params) : FragmentOnlyRoute() {

    /**
     * A new fragment is built each call. The args travel in its arguments bundle under routeName().
     */
    override val fragment: ConversationFragment
        get() {
            val conversationFragment = ConversationFragment()
            conversationFragment.arguments = bundleOf(routeName() to args)
            return conversationFragment
        }

    companion object
}
