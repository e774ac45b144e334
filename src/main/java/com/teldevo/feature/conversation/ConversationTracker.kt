package com.teldevo.feature.conversation

import com.teldevo.feature.conversation.ConversationViewModel.ContactFormInputItem
import com.teldevo.feature.conversation.ConversationViewModel.ConversationItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.tracking.TrackingScreen
import app.injection.LocalConfig
import conversations.ConversationContextMapper
import conversation.ConversationProvider
import impressionitems.FeedItem
import impressions.ImpressionsTrackerProxy
import selection.SelectionItem
import tracking.EventType
import tracking.Tracker
import tracking.TrackingContext
import trackingcontexts.OfferTrackingContext

class ConversationTracker(
    private val tracker: Tracker,
    private val trackingScreen: TrackingScreen,
    private val impressionsTrackerProxy: ImpressionsTrackerProxy,
    private val localConfig: LocalConfig,
    private val conversationProvider: ConversationProvider,
) {

    /**
     * Holds the last item id tracked for each message label ("welcome", "session_end"). Only
     * repeats in a row are skipped: ids A, A, B, A send three events.
     */
    private val offerImpressionsByKey = mutableMapOf<String, String>()

    init {
        // Binds the proxy to this screen once, before any impression is tracked.
        impressionsTrackerProxy.setScreen(trackingScreen)
    }

    private fun currentConversationContext(): TrackingContext? =
        conversationProvider.getConversation()?.let { conversation ->
            ConversationContextMapper.map(conversation)
        }

    private fun isSameAsLast(key: String, id: String) =
        offerImpressionsByKey[key] == id

    /**
     * Ratings use the context of the rated item, not of the current conversation.
     */
    private fun trackRating(analyticsHolder: ContactFormInputItem, rating: String) {
        tracker
            .trackingScreen(trackingScreen)
            .of(
                objectName = "conversational_ai_message",
                action = "user_rating",
                label = rating,
            )
            .setContext(
                analyticsHolder.getConversationContext()?.let { ConversationContextMapper.map(it) }
            )
            .send()
    }

    /**
     * A given context wins. With null, the current conversation's context is used, which is also
     * null when there is no conversation.
     */
    private fun trackConversationEvent(tracker: Tracker, action: String, label: String?, context: TrackingContext?) {
        tracker
            .trackingScreen(trackingScreen)
            .of(
                objectName = "conversational_ai",
                action = action,
                label = label,
            )
            .setContext(context ?: currentConversationContext())
            .send()
    }

    fun trackSessionStart() {
        // Starting a session is reported as "conversation_clear".
        trackConversationEvent(tracker, "conversation_clear", label = null, context = null)
    }

    fun trackMessageHistory() {
        trackConversationEvent(tracker, "message_history", label = null, context = null)
    }

    fun trackMessageSent() {
        trackConversationEvent(tracker, "message_sent", label = null, context = null)
    }

    fun trackNegativeRating(analyticsHolder: ContactFormInputItem) {
        trackRating(
            analyticsHolder = analyticsHolder,
            rating = "negative",
        )
    }

    suspend fun trackOfferImpression(
        item: SelectionItem,
        searchFeedIndex: SearchFeedIndex,
        analyticsHolder: ContactFormInputItem,
        offer: Offer,
        position: Int,
    ) {
        // Delay and conversation context are read here, when the impression is built, not when it
        // is sent.
        val offerImpression = ConversationOfferImpression(
            searchFeedIndex = searchFeedIndex,
            offer = offer,
            position = position,
            delay = localConfig.delay,
            conversationContext = analyticsHolder.getConversationContext()?.let {
                ConversationContextMapper.map(it)
            },
        )
        impressionsTrackerProxy.trackImpression(item, offerImpression)
    }

    fun trackPositiveRating(analyticsHolder: ContactFormInputItem) {
        trackRating(
            analyticsHolder = analyticsHolder,
            rating = "positive",
        )
    }

    fun trackSessionEndMessage(item: ConversationItem) {
        // Stores the id before sending, so the next call with the same id is skipped.
        if (!isSameAsLast("session_end", item.id)) {
            offerImpressionsByKey["session_end"] = item.id
            trackConversationEvent(tracker, "message_received", label = "session_end", context = null)
        }
    }

    fun trackWelcomeMessage(item: ConversationItem) {
        if (!isSameAsLast("welcome", item.id)) {
            offerImpressionsByKey["welcome"] = item.id
            trackConversationEvent(tracker, "message_received", label = "welcome", context = null)
        }
    }

    data class ConversationOfferImpression(
        private val searchFeedIndex: SearchFeedIndex,
        private val offer: Offer,
        private val position: Int,
        private val delay: Int,
        private val conversationContext: TrackingContext?,
    ) : FeedItem {

        /**
         * The offer context is set first, then the conversation context captured at construction.
         */
        override fun trackImpression(tracker: Tracker, screen: TrackingScreen, key: String?) {
            tracker
                .trackEvent(EventType.IMPRESSION, screen)
                .setKey(key)
                .setOfferId(offer.id)
                .setContext(OfferTrackingContext.of(offer, position))
                .setContext(conversationContext)
                .setSectionId(searchFeedIndex.sectionId)
                .send()
        }

        override fun getImpressionKey(): String =
            searchFeedIndex.sectionId + searchFeedIndex.offerId

        override fun getDelay(): Int = delay
    }
}
