package mapping

import chat.ConversationItem
import chat.ConversationMessage

/** The conversation as it stood at [message]: its messages up to and including that one. */
fun ConversationItem.messageOf(message: ConversationMessage): ConversationItem =
    copy(messages = messages.subList(0, messages.indexOf(message) + 1))
