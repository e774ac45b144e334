/*
 * A screen route that names ConversationFeedbackFragment as the screen to show and carries a
 * parcelable Data with one message id as its argument.
 */
package feedback

import android.os.Parcelable
import app.conversation.feedback.ConversationFeedbackFragment
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import kotlinx.parcelize.Parcelize

/** Opens the feedback form on the assistant's message [Data.id]. */
class FeedbackScreen(
    override val argument: Data,
    override val intentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {

    override val fragmentClass = ConversationFeedbackFragment::class

    /**
     * Parcelize generates the Parcelable code, so the id can go into a bundle with the route.
     */
    @Parcelize
    data class Data(val id: String) : Parcelable
}
