package conversation.ui

import androidx.core.os.bundleOf
import com.teldevo.feature.conversation.ConversationFragment
import destinations.DestinationFactory
import app.navigation3.FragmentOnlyRoute

class ConversationDestination(private val args: DestinationFactory.Args) : FragmentOnlyRoute() {

    /**
     * A new fragment is built each call. The args travel in its arguments bundle under argsKey().
     */
    override fun getFragment(): ConversationFragment {
        val conversationFragment = ConversationFragment()
        conversationFragment.arguments = bundleOf(argsKey() to args)
        return conversationFragment
    }

    companion object
}
