/*
 * Extension checks on a user message's feedback rating; an EMPTY or null rating makes both return
 * false.
 */
package com.teldevo.feature.conversation

internal fun ConversationState.UserMessage.isPositiveFeedback(): Boolean =
    rating == ConversationState.FeedbackRating.POSITIVE

internal fun ConversationState.UserMessage.isNegativeFeedback(): Boolean =
    rating == ConversationState.FeedbackRating.NEGATIVE
