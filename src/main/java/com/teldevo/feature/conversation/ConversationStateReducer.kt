/*
 * Builds and updates immutable ConversationScreenState snapshots from conversation history and
 * offer results; each method returns a copied state. Domain messages become user, offer and status
 * items. Those results are stored per message id in ConversationMessageStore, so older
 * conversations are reused from the store while the latest open one is rebuilt. After each change,
 * addStatusItems may append a Failure or Loading marker based on the last item. updateLoadingState
 * then derives isLoading from that last item and the input text. Participant name, country and
 * formatter are read lazily on first use.
 */
package com.teldevo.feature.conversation

import chat.ConversationItem
import chat.ConversationMessage
import chat.MessageItem
import chat.Rating
import chat.SystemMessage
import com.teldevo.feature.conversation.ConversationState.ConversationScreenState
import content.FeedIndexState
import app.injection.EnvironmentProvider
import app.mapping.fromEpochMillis
import settings.AppDateFormatters
import mapping.messageOf
import offers.OfferData
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Keeps no screen state of its own: callers pass the current state in and keep the returned copy,
 * and the message store is the only collaborator changed across calls.
 */
class ConversationStateReducer internal constructor(
    appDateFormatters: AppDateFormatters,
    private val environmentProvider: EnvironmentProvider,
    private val conversationItemsCache: ConversationMessageStore
) {
    /**
     * Resolved once on first access and then kept for the reducer's lifetime; any null along the
     * environment chain yields an empty name.
     */
    private val participantName: String by lazy {
        environmentProvider.state?.environment?.settings?.endpoints?.userName?.value ?: ""
    }

    /**
     * The supplier runs only on the first format, so the medium formatter is captured once.
     */
    private val dateFormatter: DateTimeFormatter by lazy(DateTimeFormatterSupplier(appDateFormatters))

    /** The market's country, named in the welcome; read on first use, like [participantName]. */
    private val marketCountry: String by lazy {
        // The country code is used as a region with no language, and displayCountry names it in
        // the default locale; a missing code gives an empty string.
        environmentProvider.state?.environment?.settings?.endpoints?.countryCode?.value
            ?.let { java.util.Locale("", it).displayCountry }.orEmpty()
    }

    /**
     * The new state's only item is a timestamp for the current moment, which updateConversations
     * later carries over.
     */
    internal fun createInitialState(): ConversationScreenState {
        val timestampItem = createCurrentTimestampItem()

        return ConversationScreenState(
            items = listOf(timestampItem)
        )
    }

    private fun createCurrentTimestampItem(): ConversationState.TimestampItem {
        // The same instant is stored raw and also formatted in the device's default time zone.
        val now = System.currentTimeMillis()
        val formattedTime =
            dateFormatter.format(
                LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(now),
                    ZoneId.systemDefault()
                )
            )

        return ConversationState.TimestampItem(
            timestamp = now,
            participant = participantName,
            formatted = formattedTime,
            country = marketCountry,
        )
    }

    internal fun findMessage(state: ConversationScreenState, originatingMessageId: String): ConversationState.OfferItem? =
        findMessageItem(state.items, originatingMessageId)

    internal fun updateOffers(state: ConversationScreenState, offers: List<OfferData>): ConversationScreenState {
        if (offers.isEmpty()) {
            return state
        }

        // Expects every offer in the batch to answer one message: only the first offer's
        // originatingMessageId is looked up.
        val originatingMessageId = offers.first().originatingMessageId
        val conversationMessageItem = findMessageItem(state.items, originatingMessageId)

        // With no matching offer item the offers are dropped, and neither the state nor the store
        // changes.
        if (conversationMessageItem == null) {
            return state
        }

        val updatedOfferItem = conversationMessageItem.copy(offers = offers, isLoading = false, isSelected = true)
        // Writing the loaded item to the store lets a later rebuild from the store keep these
        // offers.
        conversationItemsCache.updateItem(updatedOfferItem)

        // Order matters: the item is swapped by key first, then a status marker may be appended,
        // then isLoading is derived from the new last item.
        return updateLoadingState(
            state.copy(
                items = addStatusItems(
                    replaceItem(
                        state.items,
                        conversationMessageItem,
                        updatedOfferItem
                    )
                )
            )
        )
    }

    /**
     * Only the in-memory item is flagged as loading; unlike updateOffers, the store is not written
     * here.
     */
    internal fun retryMessage(state: ConversationScreenState, originatingMessageId: String): ConversationScreenState {
        val currentOfferItem = findMessageItem(state.items, originatingMessageId)

        return if (currentOfferItem != null) {
            updateLoadingState(
                state.copy(
                    items = addStatusItems(
                        replaceItem(
                            state.items,
                            currentOfferItem,
                            currentOfferItem.copy(
                                isLoading = true
                            )
                        )
                    )
                )
            )
        } else {
            state
        }
    }

    /**
     * Rebuilds the whole item list in this order: optional welcome, older or closed conversations,
     * the previous state's timestamp items, the latest open conversation, then a closed marker.
     * Example: with [A closed, B open], A comes from the store and B is rebuilt with ratings; with
     * [A, B closed], both come from the store and Closed is appended.
     */
    internal fun updateConversations(
        analytics: ConversationTracker,
        state: ConversationScreenState,
        conversations: List<ConversationItem>,
        forceShowWelcome: Boolean
    ): ConversationScreenState {
        val welcomeMessages = mutableListOf<ConversationState.Welcome>()
        val closedMessages = mutableListOf<ConversationState.Closed>()
        val itemsToSave = mutableListOf<ConversationState.Item>()

        val initialConversation = getLatestConversation(conversations)
        // The open latest conversation is always rebuilt, ignoring stored items, and gets ratings;
        // its fresh items are written back to the store.
        val initialConversationItems =
            initialConversation?.let { buildItems(it.messages, state, it, addOffers = true, addFromCache = false) } ?: emptyList()

        val conversationItems =
            withLatestConversation(conversations)
                .flatMap { buildItems(it.messages, state, it, addOffers = false, addFromCache = true) }

        // Timestamp items are carried over from the previous state rather than rebuilt.
        val timestampItems = state.items.filterIsInstance<ConversationState.TimestampItem>()

        // The welcome is tracked on every call whose current state holds a timestamp item, not
        // only once.
        timestampItems.firstOrNull()
            ?.let { timestampItem ->
                analytics.trackWelcomeMessage(timestampItem)
            }

        if (forceShowWelcome) {
            welcomeMessages.add(ConversationState.Welcome())
        }

        if (isConversationClosed(conversations)) {
            closedMessages.add(ConversationState.Closed())
        }

        closedMessages.firstOrNull()?.let { closedMessage ->
            analytics.trackSessionEndMessage(closedMessage)
        }

        itemsToSave.addAll(welcomeMessages)
        itemsToSave.addAll(conversationItems)
        itemsToSave.addAll(timestampItems)
        itemsToSave.addAll(initialConversationItems)
        itemsToSave.addAll(closedMessages)
        // Markers depend on the assembled list's last item; when a closed marker ends it, no
        // Failure or Loading is added.
        val withOfferItems = addStatusItems(itemsToSave)

        return updateLoadingState(
            state.copy(
                items = withOfferItems,
                selected = findDisplayedMessageStatus(state, withOfferItems)
            )
        )
    }

    /**
     * Maps messages in order into one list, so date separators compare only against items built
     * earlier in the same call. With addFromCache, a message whose id already has stored items
     * reuses them as is. Otherwise fresh items are built and stored under the message id.
     */
    private fun buildItems(
        conversationMessages: List<ConversationMessage>,
        state: ConversationScreenState,
        conversation: ConversationItem,
        addOffers: Boolean,
        addFromCache: Boolean
    ): List<ConversationState.Item> {
        val items = mutableListOf<ConversationState.Item>()

        conversationMessages.forEach { conversationMessage ->
            val newItems = mutableListOf<ConversationState.Item>()
            val itemsFromCache = conversationItemsCache.getItems(conversationMessage.id)

            if (addFromCache && itemsFromCache.isNotEmpty()) {
                items.addAll(itemsFromCache)
            } else {
                when (conversationMessage) {
                    is MessageItem -> {
                        newItems.add(
                            ConversationState.UserMessage(
                                id = conversationMessage.id,
                                content = conversationMessage.body.text,
                                timestampText = formatDateSeparator(items.toList(), conversationMessage.timestamp),
                                rating = if (addOffers) {
                                    // Ratings are filled only for the latest open conversation;
                                    // other user messages keep a null rating.
                                    mapFeedbackRating(conversationMessage)
                                } else null,
                                messageState = conversation.messageOf(conversationMessage)
                            )
                        )
                        // An offer item follows only when the content is a FeedIndexState with at
                        // least one offer id.
                        val conversationMessageStatus = conversationMessage.body.content as? FeedIndexState
                        val offerIds = conversationMessageStatus?.offerIds.orEmpty()

                        if (offerIds.isNotEmpty()) {
                            // Offers, loading and selection are copied from the existing item with
                            // the same id, so a rebuild keeps results set by updateOffers or
                            // retryMessage.
                            val currentOfferItem = findMessageItem(state.items, conversationMessage.id)
                            newItems.add(
                                ConversationState.OfferItem(
                                    id = conversationMessage.id,
                                    offerIds = conversationMessage.body.content.let { it as? FeedIndexState }?.offerIds.orEmpty(),
                                    maxPrice = conversationMessage.body.maxPrice,
                                    offers = currentOfferItem?.offers,
                                    isLoading = currentOfferItem?.isLoading ?: false,
                                    isSelected = currentOfferItem?.isSelected ?: false,
                                    messageState = conversation.messageOf(conversationMessage)
                                )
                            )
                        }
                    }
                    is SystemMessage -> newItems.add(
                        ConversationState.StatusItem(
                            id = conversationMessage.id,
                            content = conversationMessage.value,
                            status = ConversationState.Status.from(conversationMessage.status),
                            timestampText = formatDateSeparator(items.toList(), conversationMessage.timestamp),
                            messageState = conversation.messageOf(conversationMessage)
                        )
                    )
                }

                items.addAll(newItems)
                conversationItemsCache.putItems(conversationMessage.id, newItems.toList())
                newItems.clear()
            }
        }

        return items
    }

    /**
     * Returns a key only when the last key differs from the previous state's, else null. If the
     * new last item is an OfferItem, the item before it is chosen, which buildItems places as its
     * user message. A list holding only an OfferItem yields null.
     */
    private fun findDisplayedMessageStatus(state: ConversationScreenState, items: List<ConversationState.Item>): String? {
        val currentSelectedId = items.lastOrNull()?.key
        val previousSelectedId = state.items.lastOrNull()?.key
        val selectedNotPresentAnyMore = currentSelectedId != previousSelectedId

        return if (selectedNotPresentAnyMore && items.lastOrNull() is ConversationState.OfferItem) {
            items.getOrNull(items.size - 2)?.key
        } else if (selectedNotPresentAnyMore) {
            items.lastOrNull()?.key
        } else null
    }

    private fun findMessageItem(
        items: List<ConversationState.Item>,
        originatingMessageId: String
    ): ConversationState.OfferItem? =
        items.filterIsInstance<ConversationState.OfferItem>().find { it.id == originatingMessageId }

    /**
     * A closed last conversation counts as having no latest one.
     */
    private fun getLatestConversation(conversations: List<ConversationItem>): ConversationItem? = conversations.lastOrNull()
        ?.let {
            if (it.closedAt == null) it else null
        }

    // A separator is shown once more than five minutes passed since the last timestamped item.
    private fun formatDateSeparator(
        items: List<ConversationState.Item>,
        timestamp: Long
    ): String? {
        // Strictly more than 300000 ms: with the last timestamped item at 1000000, a message at
        // 1300000 gets no separator and one at 1300001 does.
        val timestampSeparatorNeeded = timestamp - (
            items
                .filterIsInstance<ConversationState.Timestamped>()
                .lastOrNull()
                ?.timestamp
                ?: 0L
        ) > 5 * 60 * 1000

        return if (timestampSeparatorNeeded) {
            dateFormatter.format(
                fromEpochMillis(timestamp)
            )
        } else {
            null
        }
    }

    private fun mapFeedbackRating(message: MessageItem): ConversationState.FeedbackRating =
        when (message.rating) {
            Rating.POSITIVE -> ConversationState.FeedbackRating.POSITIVE
            Rating.NEGATIVE -> ConversationState.FeedbackRating.NEGATIVE
            null -> ConversationState.FeedbackRating.EMPTY
        }

    private fun isConversationClosed(conversations: List<ConversationItem>): Boolean =
        conversations.lastOrNull()?.closedAt != null

    /**
     * Looks only at the last item: a FAILURE status appends Failure carrying the status id, and
     * LOADING appends Loading with its timeout shown. Anything else leaves the list unchanged.
     * Once a marker ends the list, the last item is no longer a StatusItem, so repeated calls add
     * no second marker.
     */
    private fun addStatusItems(items: List<ConversationState.Item>): List<ConversationState.Item> {
        var newItems = items

        items.lastOrNull()?.let { statusItem ->
            if (statusItem is ConversationState.StatusItem) {
                if (statusItem.status == ConversationState.Status.FAILURE) {
                    newItems = newItems + ConversationState.Failure(state = statusItem.id)
                } else if (statusItem.status == ConversationState.Status.LOADING) {
                    newItems = newItems + ConversationState.Loading(
                        id = statusItem.id,
                        showTimeout = true
                    )
                }
            }
        }

        return newItems
    }

    /**
     * Matches by key, so every item sharing the original's key is replaced.
     */
    private fun replaceItem(
        items: Iterable<ConversationState.Item>,
        original: ConversationState.OfferItem,
        updated: ConversationState.OfferItem
    ): List<ConversationState.Item> = items.map { item ->
        if (item.key == original.key) updated else item
    }

    /**
     * A trailing Loading marker clears isLoading; otherwise isLoading follows whether the input
     * text is non-blank.
     */
    internal fun updateLoadingState(state: ConversationScreenState): ConversationScreenState =
        if (state.items.lastOrNull() is ConversationState.Loading) {
            state.copy(
                isLoading = false
            )
        } else {
            state.copy(
                isLoading = state.text.isNotBlank()
            )
        }

    /**
     * Returns every conversation except the open latest one, removing the first element equal to
     * it; when the last is closed or the list is empty, the list is returned unchanged.
     */
    private fun withLatestConversation(conversations: List<ConversationItem>): List<ConversationItem> {
        val latestConversation = getLatestConversation(conversations)

        return conversations.let { list ->
            if (latestConversation != null) {
                list - latestConversation
            } else {
                list
            }
        }
    }
}
