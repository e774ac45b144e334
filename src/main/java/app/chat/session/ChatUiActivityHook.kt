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
        // Runs on each fragment attach and hands this activity to the wrapped client.
        chatUiClientWrapper.client.a(activity)
    }
}
