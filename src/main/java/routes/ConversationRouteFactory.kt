package routes

import android.os.Parcelable
import app.navigation3.FragmentOnlyRoute
import kotlinx.parcelize.Parcelize

/**
 * Builds the conversation screen of the assistant tab.
 */
interface ConversationRouteFactory {

    /**
     * [sessionId] identifies the conversation session the screen starts.
     */
    @Parcelize
    data class Params(val sessionId: String) : Parcelable

    /** The conversation screen, shown as a tab page through the route's fragment. */
    fun create(params: Params): FragmentOnlyRoute
}
