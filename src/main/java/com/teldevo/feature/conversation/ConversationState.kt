package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import app.resources.StringResources
import chat.SystemMessage
import com.teldevo.feature.conversation.ConversationViewModel.ContactFormInputItem
import com.teldevo.feature.conversation.ConversationViewModel.OfferUiItem
import offers.OfferData
import ui.theme.stringResource

/** The conversation screen's state as [ConversationStateReducer] builds it. */
object ConversationState {

    /**
     * The screen: its [items], the key of the item to scroll to ([selected]), the input [text] and
     * whether it can be sent ([isLoading]).
     */
    data class ConversationScreenState(
        val items: List<Item> = emptyList(),
        val selected: String? = null,
        val isLoading: Boolean = false,
        val text: String = "",
    ) : ConversationContract.ConversationUi {
        override fun messages(): List<Item> = items

        override fun inputText(): String = text

        override fun isInputEnabled(): Boolean = isLoading

        override fun subtitle(): String? = selected

        override fun discountText(): String? = null
    }

    /** An entry of the list; a message's entries share its [id], and [key] tells them apart. */
    sealed class Item : ConversationContract.ConversationItem {
        abstract val id: String

        val key: String get() = "${javaClass.simpleName}:$id"

        override fun id(): String = key
    }

    /** An entry of a point in time, from which the next date line is counted. */
    interface Timestamped {
        val timestamp: Long
    }

    /** The start of the session ([formatted] time) with the assistant's welcome. */
    data class TimestampItem(
        override val timestamp: Long,
        val participant: String,
        val formatted: String,
        val country: String = "",
    ) : Item(), Timestamped, ConversationContract.AiWelcome {
        override val id: String get() = timestamp.toString()

        override fun timestampText(): String = formatted

        override fun country(): String = country
    }

    /** The assistant's welcome, shown first. */
    class Welcome : Item(), ConversationContract.AiWelcome {
        override val id: String get() = "welcome"

        override fun timestampText(): String? = null

        override fun country(): String = ""
    }

    /** The last conversation has ended. */
    class Closed : Item(), ConversationContract.Timeout {
        override val id: String get() = "closed"
    }

    /** The assistant's message. */
    data class UserMessage(
        override val id: String,
        val content: String,
        val timestampText: String?,
        val rating: FeedbackRating?,
        val messageState: chat.ConversationItem,
    ) : Item(), ConversationContract.ConversationState {
        override fun text(): String = content

        override fun timestampText(): String? = timestampText

        override fun rating(): FeedbackRating? = rating

        override fun isLiked(): Boolean = rating == FeedbackRating.POSITIVE

        override fun isDisliked(): Boolean = rating == FeedbackRating.NEGATIVE

        override fun getConversationContext(): chat.ConversationItem = messageState
    }

    /** The user's message and how far its sending got. */
    data class StatusItem(
        override val id: String,
        val content: String,
        val status: Status,
        val timestampText: String?,
        val messageState: chat.ConversationItem,
    ) : Item(), ConversationContract.UserMessage {
        override val getTextContent: String get() = content

        override fun timestampText(): String? = timestampText
    }

    enum class Status {
        LOADING,
        SENT,
        FAILURE;

        companion object {
            fun from(status: SystemMessage.Status): Status = when (status) {
                SystemMessage.Status.SENDING -> LOADING
                SystemMessage.Status.SENT -> SENT
                SystemMessage.Status.FAILED -> FAILURE
            }
        }
    }

    /**
     * The offers ([offerIds]) of the assistant's message [id]; [offers] once loaded, [uiOffers]
     * their cards as the screen shows them.
     */
    data class OfferItem(
        override val id: String,
        val offerIds: List<String>,
        val maxPrice: Double?,
        val offers: List<OfferData>?,
        val isLoading: Boolean,
        val isSelected: Boolean,
        val messageState: chat.ConversationItem,
        val uiOffers: List<OfferUiItem> = emptyList(),
    ) : Item(), ConversationContract.AiOffers, ContactFormInputItem {
        override fun offers(): List<OfferUiItem> = uiOffers

        override fun getConversationContext(): chat.ConversationItem = messageState
    }

    /** The assistant failed to answer the user's message [state]. */
    data class Failure(val state: String) : Item(), ConversationContract.AiFailure {
        override val id: String get() = state

        @Composable
        override fun message(): String = stringResource(StringResources.app_conversation_error_message)
    }

    /** The assistant's answer to the user's message [id] is awaited. */
    data class Loading(override val id: String, val showTimeout: Boolean) : Item(), ConversationContract.AiLoading {
        override fun showHeader(): Boolean = showTimeout
    }

    /** The user's rating of an assistant's message; [EMPTY] while it has none. */
    enum class FeedbackRating {
        POSITIVE,
        NEGATIVE,
        EMPTY,
    }
}
