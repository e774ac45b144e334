package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import app.savedstate.BaseEvent
import com.teldevo.feature.conversation.ConversationViewModel.ContactFormInputItem
import tracking.SelectionItem

/** What the conversation screen shows and the events it sends. */
object ConversationContract {

    /** The screen: the list of [messages] and the input below it. */
    interface ConversationUi {
        fun messages(): List<ConversationItem>

        fun inputText(): String

        /** Whether the input can be sent: there is text and no reply is awaited. */
        fun isInputEnabled(): Boolean

        /** The id of the entry to scroll to, or null to stay. */
        fun subtitle(): String?

        /** The price discount explanation to show in a dialog, or null. */
        fun discountText(): String?
    }

    /** An entry of the list; its [id] is unique in the list. */
    interface ConversationItem {
        fun id(): String
    }

    /** An entry that may show a date and time line above it. */
    interface ErrorState : ConversationItem {
        fun timestampText(): String?
    }

    /** The user's message. */
    interface UserMessage : ErrorState {
        val getTextContent: String
    }

    /** The assistant's text message, which the user rates. */
    interface ConversationState : ErrorState, ContactFormInputItem {
        /** The id of the message. */
        val id: String

        fun text(): String

        /** The user's rating, or null when the message can't be rated. */
        fun rating(): com.teldevo.feature.conversation.ConversationState.FeedbackRating?

        fun isLiked(): Boolean

        fun isDisliked(): Boolean

        val isPositiveFeedback: Boolean get() = isLiked()

        val isNegativeFeedback: Boolean get() = isDisliked()
    }

    /** The offers of one of the assistant's messages. */
    interface AiOffers : ConversationItem {
        fun offers(): List<ConversationMessage>
    }

    /** One offer card of [AiOffers]: the offer's id ([text]) and its data once loaded. */
    interface ConversationMessage {
        val text: String

        fun id(): String

        fun offer(): offers.OfferData?

        fun isLoading(): Boolean

        /** The offer's price as its card shows it. */
        val priceState: ui.shared.composition.MapMarkers
    }

    /** The assistant's welcome. */
    interface AiWelcome : ErrorState {
        /** The market's country, named in the welcome. */
        fun country(): String
    }

    /** The assistant could not answer. */
    interface AiFailure : ConversationItem {
        @Composable
        fun message(): String
    }

    /** The assistant's answer is awaited. */
    interface AiLoading : ConversationItem {
        fun showHeader(): Boolean
    }

    /** The conversation has ended. */
    interface Timeout : ConversationItem

    /** Earlier conversations can be shown. */
    interface History : ConversationItem

    sealed class ConversationEvent : BaseEvent() {
        data class InputChanged(val text: String) : ConversationEvent()

        /** Sends the input. */
        data object SendMessage : ConversationEvent()

        /** Sends again the message the assistant failed to answer. */
        data class Retry(val state: AiFailure) : ConversationEvent()

        /** Closes the discount dialog. */
        data class Dismiss(val state: ConversationUi) : ConversationEvent()

        data object ViewHistory : ConversationEvent()

        data class PositiveRating(val state: ConversationState) : ConversationEvent()

        data class NegativeRating(val state: ConversationState) : ConversationEvent()

        data object Back : ConversationEvent()

        /** Opens the discount explanation. */
        data object Action : ConversationEvent()

        /** Ends the conversation and starts a new one. */
        data object ClearHistory : ConversationEvent()

        /** An offer card tapped: the offer's id ([text]) among the [offers] of its message. */
        data class Copy(val text: String, val offers: List<ConversationMessage>) : ConversationEvent()

        /** Loads again the offers of the card's message. */
        data class MessageRetry(val message: ConversationMessage) : ConversationEvent()

        /** How much of an offer card is visible. */
        data class TextSelected(val item: SelectionItem, val message: ConversationMessage) : ConversationEvent()
    }
}
