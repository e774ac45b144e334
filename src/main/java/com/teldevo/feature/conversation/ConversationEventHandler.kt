/*
 * Turns rating events on a conversation into an analytics call, a background rating submission
 * and, for a new negative rating, a move to the feedback screen. handleEvent reads the state and
 * rating from the event, launches submitRating in the injected scope and keeps its Job in
 * pendingJob. Any event that arrives while that Job is active is dropped. Picking a rating the
 * state already holds submits null instead of that rating.
 */
package com.teldevo.feature.conversation

import conversation.ConversationProvider
import app.savedstate.BaseEvent
import feedback.FeedbackScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.navigation3.FragmentHolderActivityIntentFactory
import chat.Rating

class ConversationEventHandler(
    private val conversationProvider: ConversationProvider,
    private val analytics: ConversationTracker,
    private val coroutineScope: CoroutineScope,
    private val navigate: (Any) -> Unit,
    private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
) {

    /**
     * Holds the last launched submission. handleEvent reads it to drop events while that
     * submission is still running.
     */
    private var pendingJob: Job? = null

    fun handleEvent(event: BaseEvent) {
        // Ignore new ratings while the previous submission is still running
        if (pendingJob?.isActive == true) {
            return
        }
        var conversationState: ConversationContract.ConversationState? = null
        var rating: Rating? = null
        when (event) {
            is ConversationContract.ConversationEvent.PositiveRating -> {
                conversationState = event.state
                // If isPositiveFeedback is already true, rating is null and submitRating gets
                // null; otherwise it gets POSITIVE.
                rating = if (conversationState.isPositiveFeedback.not()) Rating.POSITIVE else null
                analytics.trackPositiveRating(conversationState)
            }
            is ConversationContract.ConversationEvent.NegativeRating -> {
                conversationState = event.state
                rating = if (conversationState.isNegativeFeedback.not()) Rating.NEGATIVE else null
                analytics.trackNegativeRating(conversationState)
            }
        }
        // Any other event type leaves the state null, so nothing is launched, tracked or opened.
        if (conversationState != null) {
            pendingJob = coroutineScope.launch { conversationProvider.submitRating(conversationState.id, rating) }
            // Navigation starts right after the launch, without waiting for the submission to
            // finish.
            if (rating == Rating.NEGATIVE) {
                navigate(FeedbackScreen(FeedbackScreen.Data(conversationState.id), fragmentHolderActivityIntentFactory))
            }
        }
    }
}
