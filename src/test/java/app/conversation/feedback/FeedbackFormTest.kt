/*
 * Drives ReviewHtgListAdapter with Event values and reads the form from its view state. The stub
 * ConversationProvider does nothing except in sendFeedback, which records each (message id, text)
 * pair in sent. The adapter gets its message id, "m1", from a SavedStateHandle keyed by
 * FeedbackScreen's class name. After each Submit the main looper is idled, so any work the adapter
 * posted there runs before sent is checked.
 */
package app.conversation.feedback

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.conversation.feedback.ReviewHtgListAdapter.Event
import app.conversation.feedback.ReviewHtgListAdapter.ReviewViewHolder
import chat.ConversationItem
import chat.Rating
import conversation.ConversationProvider
import feedback.FeedbackScreen
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The feedback form on an assistant's message: only a text that is not blank is sent. */
@RunWith(RobolectricTestRunner::class)
class FeedbackFormTest {
    /**
     * Keeps every sendFeedback call in order, so its contents and size show whether the blank text
     * sent nothing and the written text was sent exactly once.
     */
    private val sent = mutableListOf<Pair<String, String>>()
    private val provider = object : ConversationProvider {
        override val conversations = MutableStateFlow(emptyList<ConversationItem>())
        override fun getConversation(): ConversationItem? = null
        override suspend fun sendMessage(conversationId: String, text: String) = Unit
        override suspend fun resend(messageId: String) = Unit
        override suspend fun submitRating(messageId: String, rating: Rating?) = Unit
        override suspend fun sendFeedback(messageId: String, text: String) {
            sent += messageId to text
        }
        override fun clear() = Unit
    }
    /**
     * The handle maps FeedbackScreen's class name to Data("m1"), which is why the recorded pair
     * must carry "m1".
     */
    private val viewModel = ReviewHtgListAdapter(provider, SavedStateHandle(mapOf(FeedbackScreen::class.java.name to FeedbackScreen.Data("m1"))))

    /**
     * A getter, so each access reads the current content. The cast throws once the content is no
     * longer a Form (after a sent Submit it is ThankYou), so form is read only before that point.
     */
    private val form get() = viewModel.viewState.value.content as ReviewViewHolder.Form

    @Test
    fun aBlankFeedbackIsNotSentAndAWrittenOneIsSentOnce() {
        assertFalse(form.isSubmitEnabled)
        viewModel.onEvent(Event.TextChanged("  \n "))
        assertFalse(form.isSubmitEnabled)
        viewModel.onEvent(Event.Submit)
        // Robolectric's main looper holds posted work until it is idled. Without this, the empty
        // check would pass even if a send was merely still pending.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Pair<String, String>>(), sent)

        viewModel.onEvent(Event.TextChanged("Too far from the beach"))
        assertTrue(form.isSubmitEnabled)
        viewModel.onEvent(Event.Submit)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("m1" to "Too far from the beach"), sent)
        assertEquals(ReviewViewHolder.ThankYou, viewModel.viewState.value.content)

        viewModel.onEvent(Event.Submit) // the thanks take no more text
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, sent.size)
    }
}
