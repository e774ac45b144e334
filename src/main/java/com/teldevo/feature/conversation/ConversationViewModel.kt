/*
 * Drives the assistant conversation screen from one state flow that every change replaces
 * wholesale, always through the reducer. The init block follows the provider's conversations,
 * rebuilds the entries and starts offer loading for offer entries that need it. Events either go
 * to the reducer, the provider, the event handler or analytics, or post navigation routes. Offer
 * loading awaits the offers, then each price, before merging them into the state.
 */
package com.teldevo.feature.conversation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import api.MainApi
import app.errors.logging.ErrorSubCategory
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.NavigationRoute
import app.remote.BookingWebService
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.feature.conversation.ConversationContract.ConversationEvent
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.tracking.TrackingScreen
import conversation.ConversationProvider
import conversation.ui.ConversationDestination
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import offers.OfferData
import retrofit2.HttpException
import routes.ConversationRouteFactory
import routes.OpenDetailsRouteFactory
import ui.shared.composition.MapMarkers

/**
 * The conversation with the assistant in the session the tab page started: the user's messages
 * go to [conversationProvider], whose conversations [reducer] turns into the screen's entries; the
 * offers a reply suggests are loaded for their cards and open their details when tapped.
 */
class ConversationViewModel(
    private val conversationProvider: ConversationProvider,
    private val reducer: ConversationStateReducer,
    private val analytics: ConversationTracker,
    private val mainApi: MainApi,
    private val bookingWebService: BookingWebService,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    /** An entry that belongs to a conversation, which its tracked events name. */
    interface ContactFormInputItem {
        fun getConversationContext(): chat.ConversationItem?
    }

    /**
     * The card of the offer [text] (its id) of the assistant's message [messageId], with the
     * offer's data and [priceState] once loaded.
     */
    data class OfferUiItem(
        val messageId: String,
        override val text: String,
        val offer: OfferData?,
        override val priceState: MapMarkers,
    ) : ConversationContract.ConversationMessage {
        /**
         * A card is identified by its offer's id.
         */
        override fun id(): String = text

        override fun offer(): OfferData? = offer

        /**
         * A card without offer data counts as loading, so placeholders show a progress indicator.
         */
        override fun isLoading(): Boolean = offer == null

        companion object {
            /**
             * The message id comes from the loaded offer, so the card lines up with the message
             * that suggested it.
             */
            fun from(offer: OfferData, priceState: MapMarkers) =
                OfferUiItem(offer.originatingMessageId, offer.offer.id, offer, priceState)

            fun placeholder(messageId: String, offerId: String) = OfferUiItem(messageId, offerId, null, MapMarkers.Empty)
        }
    }

    /**
     * The screen must be opened with ConversationRouteFactory.Params saved under the destination's
     * class name; otherwise the non-null assertion throws when the view model is built.
     */
    private val sessionId =
        savedStateHandle.get<ConversationRouteFactory.Params>(ConversationDestination::class.java.name)!!.sessionId

    private val state = MutableStateFlow(reducer.createInitialState())
    val uiState = state.asStateFlow()

    /** Failures to load a reply's offers. */
    val toast = MutableLiveData<Throwable>()

    private val eventHandler = ConversationEventHandler(
        conversationProvider, analytics, this, { postRoute(it as NavigationRoute) }, fragmentHolderActivityIntentFactory,
    )

    init {
        launch {
            // Each emission rebuilds the entries, then requests offers only for offer entries that
            // have none yet and are not already loading.
            conversationProvider.conversations.collect { conversations ->
                state.value = reducer.updateConversations(analytics, state.value, conversations, forceShowWelcome = false)
                state.value.items.filterIsInstance<ConversationState.OfferItem>()
                    .filter { it.offers == null && !it.isLoading }
                    .forEach { loadOffers(it.id) }
            }
        }
    }

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            is ConversationEvent.InputChanged -> state.value = reducer.updateLoadingState(state.value.copy(text = event.text))
            ConversationEvent.SendMessage -> send()
            is ConversationEvent.Retry -> launch { conversationProvider.resend((event.state as ConversationState.Failure).state) }
            is ConversationEvent.PositiveRating, is ConversationEvent.NegativeRating -> eventHandler.handleEvent(event)
            is ConversationEvent.Copy -> postRoute(
                openDetailsRouteFactory.create(
                    OpenDetailsRouteFactory.Args(SearchFeedIndex(event.text), OpenDetailsRouteFactory.Type.STATIC_OFFERS, "conversational_ai"),
                ),
            )
            is ConversationEvent.MessageRetry -> loadOffers((event.message as OfferUiItem).messageId)
            ConversationEvent.ViewHistory -> analytics.trackMessageHistory()
            // The conversation is cleared before a new session start is tracked.
            ConversationEvent.ClearHistory -> {
                conversationProvider.clear()
                analytics.trackSessionStart()
            }
            // Dismiss, Action and TextSelected fall through to the final branch and do nothing
            // here.
            ConversationEvent.Back -> handleBaseEvent(Events.BackPressed)
            else -> Unit
        }
    }

    /** Sends the input, unless it can't be sent (it is blank, or a reply is awaited). */
    private fun send() {
        val current = state.value
        // isLoading is the flag for "input can be sent", so a false value stops the send.
        if (!current.isLoading) return
        // The input is cleared in the state first, while current still holds the typed text that
        // is sent.
        state.value = reducer.updateLoadingState(current.copy(text = ""))
        analytics.trackMessageSent()
        launch { conversationProvider.sendMessage(sessionId, current.text) }
    }

    /** Loads the offers of the message [messageId], each with its price, for their cards. */
    private fun loadOffers(messageId: String) {
        // An unknown message id is ignored, so nothing is requested.
        val item = reducer.findMessage(state.value, messageId) ?: return
        state.value = reducer.retryMessage(state.value, messageId)
        launch {
            try {
                // All offers come from one request, then each price is awaited in turn; e.g. three
                // offer ids mean one offers call and three price calls. A failure in any of them
                // drops the whole batch.
                val offers = mainApi.getOffers(item.offerIds).await()
                    .map { OfferData(messageId, it, bookingWebService.getOfferPrice(it.id).await()) }
                state.value = reducer.updateOffers(state.value, offers)
            } catch (e: IOException) {
                toast.value = e
            } catch (e: HttpException) {
                toast.value = e
            }
        }
    }

    override val trackingData: ScreenTrackingData = createTrackingData(TrackingScreen.CONVERSATION)
    /**
     * Errors of this screen are filed under the conversation category.
     */
    override val errorCategory: ErrorSubCategory get() = ConversationErrorCategory.conversation
}
