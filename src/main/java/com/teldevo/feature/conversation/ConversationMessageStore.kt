/*
 * Keeps conversation items in memory, keyed by message id. updateItem replaces every entry whose
 * key matches in the list stored under the item's own id.
 */
package com.teldevo.feature.conversation

import com.teldevo.feature.conversation.ConversationState.Item as ConversationItem

class ConversationMessageStore {
    private val itemsByMessageId: MutableMap<String, List<ConversationItem>> = mutableMapOf()

    fun putItems(messageId: String, items: List<ConversationItem>) {
        itemsByMessageId[messageId] = items
    }

    fun getItems(messageId: String): List<ConversationItem> {
        return itemsByMessageId[messageId].orEmpty()
    }

    fun updateItem(item: ConversationItem) {
        // An unknown id yields an empty list, so the update stores an empty list and the item is
        // not added.
        val existing = getItems(item.id)
        itemsByMessageId[item.id] = existing.map { current ->
            if (current.key == item.key) item else current
        }
    }
}
