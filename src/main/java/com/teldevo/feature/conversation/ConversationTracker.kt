/*
 * Sends analytics for the conversation screen. It covers structured events for session start,
 * history, sent messages, ratings and received welcome or session-end messages. Offer impressions
 * go through the impressions tracker proxy, which is bound to the tracking screen once at
 * construction. Rating events take their context from the item; the other structured events take
 * it from the provider's current conversation. Welcome and session-end events are deduplicated by
 * remembering the last item id per label.
 */
package com.teldevo.feature.conversation

import com.teldevo.feature.conversation.ConversationViewModel.ContactFormInputItem
import com.teldevo.feature.conversation.ConversationState.Item as ConversationItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.tracking.TrackingScreen
import app.injection.LocalConfig
import conversations.ConversationContextMapper
import conversation.ConversationProvider
import app.tracking3.TrackingContext
import eventparams.OfferImpressionParams
import impressions.ImpressionsTrackerProxy
import tracking.SelectionItem
import tracking.Tracker
import tracking.TrackingEvent
import tracking.TrackingParameter
import viewtracking.Impression

class ConversationTracker(
    private val tracker: Tracker,
    private val trackingScreen: TrackingScreen,
    private val impressionsTrackerProxy: ImpressionsTrackerProxy,
    private val localConfig: LocalConfig,
    private val conversationProvider: ConversationProvider,
) {

    /**
     * Maps a label to the id of the last item reported under it; only trackWelcomeMessage and
     * trackSessionEndMessage write to it.
     */
    private val offerImpressionsByKey = mutableMapOf<String, String>()

    init {
        impressionsTrackerProxy.setScreen(trackingScreen)
    }

    private fun currentConversationContext(): TrackingContext? =
        conversationProvider.getConversation()?.let { conversation ->
            ConversationContextMapper.map(conversation)
        }

    /**
     * True only when the stored id equals id; an unseen key gives null, which never equals a
     * String id.
     */
    private fun isSameAsLast(key: String, id: String) =
        offerImpressionsByKey[key] == id

    private fun trackRating(analyticsHolder: ContactFormInputItem, rating: String) {
        tracker
            .structured(trackingScreen)
            .categoryAndAction(
                category = "conversational_ai_message",
                action = "user_rating",
                label = rating,
            )
            .withInfo(
                analyticsHolder.getConversationContext()?.let { ConversationContextMapper.map(it) }
            )
            .track()
    }

    /**
     * Uses the tracker parameter rather than the field. Every caller here passes the field and a
     * null context, so the context always falls back to currentConversationContext(), which is
     * null when the provider has no conversation.
     */
    private fun trackConversationEvent(tracker: Tracker, action: String, label: String?, context: TrackingContext?) {
        tracker
            .structured(trackingScreen)
            .categoryAndAction(
                category = "conversational_ai",
                action = action,
                label = label,
            )
            .withInfo(context ?: currentConversationContext())
            .track()
    }

    fun trackSessionStart() {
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

    /**
     * Only builds the impression and hands it to the proxy with the delay from local config; this
     * method sends no event itself.
     */
    suspend fun trackOfferImpression(
        item: SelectionItem,
        searchFeedIndex: SearchFeedIndex,
        analyticsHolder: ContactFormInputItem,
        offer: Offer,
        position: Int,
    ) {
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
        if (!isSameAsLast("session_end", item.id)) {
            offerImpressionsByKey["session_end"] = item.id
            trackConversationEvent(tracker, "message_received", label = "session_end", context = null)
        }
    }

    fun trackWelcomeMessage(item: ConversationItem) {
        // Example: trackWelcomeMessage(a) sends one event and a second call with a sends none. A
        // call with b then sends one, after which a would send again, because only the last id is
        // kept.
        if (!isSameAsLast("welcome", item.id)) {
            offerImpressionsByKey["welcome"] = item.id
            trackConversationEvent(tracker, "message_received", label = "welcome", context = null)
        }
    }

    /**
     * Snapshot of the offer, its position and its context taken when created; track() builds the
     * event from these values alone.
     */
    data class ConversationOfferImpression(
        private val searchFeedIndex: SearchFeedIndex,
        private val offer: Offer,
        private val position: Int,
        override val delay: Int,
        private val conversationContext: TrackingContext?,
    ) : Impression {

        /**
         * comparisonId may be null and is passed to param as is.
         */
        override fun track(tracker: Tracker, screen: TrackingScreen, comparisonId: String?) {
            tracker
                .buildEvent(TrackingEvent.IMPRESSION, screen)
                .param(TrackingParameter.COMPARISON_ID, comparisonId)
                .withItemId(offer.id)
                .withInfo(OfferImpressionParams.fromOffer(offer, position))
                .withInfo(conversationContext)
                .param(TrackingParameter.SECTION_ID, searchFeedIndex.sectionId)
                .track()
        }

        /**
         * Joins the two ids without a separator: section "s1" and offer "o9" give "s1o9".
         */
        override val id: String
            get() = searchFeedIndex.sectionId + searchFeedIndex.offerId
    }
}
