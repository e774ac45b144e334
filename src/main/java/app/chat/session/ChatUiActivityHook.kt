package app.chat.session

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute

/**
 * Hands the host activity to the chat UI client.
 */
class ChatUiActivityHook(
    private val chatUiClientWrapper: ChatSession
) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        // Hands the activity that follows the route to the wrapped client, which opens the chat over it.
        chatUiClientWrapper.client.a(activity)
    }
}
