/*
 * A view model for the feedback form, which holds one State in a MutableStateFlow exposed
 * read-only as viewState. The message id is read once from the SavedStateHandle when the view
 * model is built. handleEvent turns typing into a new Form state and Close into a CloseEffect
 * route. Submit sends the current text through ConversationProvider and then swaps the form for
 * ThankYou, with the loading flag set around the call.
 */
package app.conversation.feedback

import androidx.lifecycle.SavedStateHandle
import app.effects.CloseEffect
import app.errors.logging.ErrorSubCategory
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.feature.conversation.ConversationErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import conversation.ConversationProvider
import feedback.FeedbackScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The feedback form on one of the assistant's messages ([FeedbackScreen.Data]): the user writes
 * what was wrong, sends it, and is thanked.
 */
class ReviewHtgListAdapter(
    private val conversationProvider: ConversationProvider,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    data class State(val content: ReviewViewHolder = ReviewViewHolder.Form())

    sealed interface ReviewViewHolder {
        /** The form with the feedback [text] typed so far; it can be sent once it is not blank. */
        data class Form(val text: String = "") : ReviewViewHolder {
            /**
             * A text of only whitespace counts as blank, so "  " keeps submit disabled.
             */
            val isSubmitEnabled: Boolean get() = text.isNotBlank()
        }

        data object ThankYou : ReviewViewHolder
    }

    sealed class Event : BaseEvent() {
        data class TextChanged(val text: String) : Event()

        data object Submit : Event()

        data object Close : Event()
    }

    /**
     * This needs FeedbackScreen.Data stored under FeedbackScreen's class name; if it is missing,
     * the !! throws while the view model is being built.
     */
    private val messageId = savedStateHandle.get<FeedbackScreen.Data>(FeedbackScreen::class.java.name)!!.id

    private val state = MutableStateFlow(State())
    val viewState = state.asStateFlow()

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            is Event.TextChanged -> if (state.value.content is ReviewViewHolder.Form) {
                state.value = State(ReviewViewHolder.Form(event.text))
            }
            Event.Submit -> submit()
            Event.Close -> postRoute(CloseEffect())
        }
    }

    private fun submit() {
        // The form is captured before launch, so the text sent is the one at the moment of the
        // Submit event; a Submit while ThankYou is shown does nothing.
        val form = state.value.content as? ReviewViewHolder.Form ?: return
        if (!form.isSubmitEnabled) return
        launch {
            setLoading(true)
            try {
                conversationProvider.sendFeedback(messageId, form.text)
                // ThankYou is set only after sendFeedback returns. If it throws, the form stays as
                // it was and finally still clears the loading flag.
                state.value = State(ReviewViewHolder.ThankYou)
            } finally {
                setLoading(false)
            }
        }
    }

    override val trackingData: ScreenTrackingData = createTrackingData(TrackingScreen.CONVERSATION_FEEDBACK)
    override val errorCategory: ErrorSubCategory get() = ConversationErrorCategory.feedback
}
