package routes

import androidx.fragment.app.Fragment

/**
 * Builds the conversation screen of the assistant tab.
 */
interface ConversationRouteFactory {

    /**
     * [sessionId] identifies the conversation session the screen starts.
     */
    data class Params(val sessionId: String)

    fun create(params: Params): Route

    /**
     * The conversation screen, shown as a tab page.
     */
    interface Route {
        fun fragment(): Fragment
    }
}
