/*
 * Checks how ConversationStateReducer turns a conversation's messages into the screen's entries,
 * the input's flag and the selected entry, as the user's message goes from sending to sent or
 * failed and a reply with offers arrives. The reducer gets stubbed dependencies, while the tracker
 * is built on a real TrackingHub. Each test threads one state value through successive
 * updateConversations and updateOffers calls, so every step starts from what the previous one
 * returned. Entries are compared by class simple name, which pins the list's shape and order
 * without comparing contents.
 */
package com.teldevo.feature.conversation

import androidx.test.core.app.ApplicationProvider
import app.injection.EnvironmentProvider
import app.injection.EnvironmentStorage
import app.injection.LocalConfig
import app.storage.KeyValueStorage
import app.tracking.storage.EventStorage
import app.tracking.TrackingHub
import chat.ConversationItem
import chat.MessageItem
import chat.SystemMessage
import com.teldevo.feature.conversation.ConversationState.ConversationScreenState
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.tracking.TrackingScreen
import content.FeedIndexState
import conversation.ConversationProvider
import impressions.ImpressionsTrackerProxy
import java.lang.reflect.Proxy
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.MainScope
import kotlinx.serialization.json.Json
import offers.OfferData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.AppDateFormatters

/** The conversation screen's entries as the reducer builds them from the conversations. */
@RunWith(RobolectricTestRunner::class)
class ConversationStateReducerTest {
    /**
     * Makes a java.lang.reflect.Proxy for interface T whose every method, whatever its name or
     * arguments, returns answer(). Proxy can only implement interfaces, so T must be one, and a
     * returned value of the wrong type fails only when the caller uses it.
     */
    private inline fun <reified T> stub(crossinline answer: () -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> answer() } as T

    /**
     * The formatter stub answers every call with ISO_LOCAL_TIME, and the key-value stub answers
     * null to every read, so the environment starts from empty storage.
     */
    private val reducer = ConversationStateReducer(
        stub<AppDateFormatters> { DateTimeFormatter.ISO_LOCAL_TIME },
        EnvironmentProvider(EnvironmentStorage(stub<KeyValueStorage> { null })),
        ConversationMessageStore(),
    )
    private val tracker = TrackingHub(EventStorage(), Json)
    /**
     * The tracker gets the TrackingHub directly and through an impression proxy on MainScope;
     * every ConversationProvider call returns null.
     */
    private val analytics = ConversationTracker(
        tracker, TrackingScreen.CONVERSATION, ImpressionsTrackerProxy(tracker, MainScope()),
        LocalConfig(ApplicationProvider.getApplicationContext()), stub<ConversationProvider> { null },
    )

    /**
     * Only the status varies between tests, so the reducer sees one message, id "u1", moving
     * through its states; that id reappears in the Loading selection and the Failure entry.
     */
    private fun user(status: SystemMessage.Status) = SystemMessage("u1", 1_000, "Homes in Lisbon", status)

    /**
     * For example, a message still sending gives [TimestampItem, StatusItem, Loading].
     */
    private fun ConversationScreenState.kinds() = items.map { it.javaClass.simpleName }

    @Test
    fun aMessageAwaitsItsReplyWithTheInputBlockedThenTheReplyBringsItsOffers() {
        // Three spaces count as blank, so updateLoadingState leaves isLoading false; in these
        // assertions a true isLoading stands for text that may be sent.
        var state = reducer.createInitialState().copy(text = "   ")
        assertFalse("blank input can't be sent", reducer.updateLoadingState(state).isLoading)
        state = reducer.updateLoadingState(state.copy(text = "and Zermatt?"))
        assertTrue(state.isLoading)

        // While the message is SENDING, a Loading entry closes the list, the input flag drops back
        // to false, and the selection names the entry kind and message id, "Loading:u1".
        state = reducer.updateConversations(analytics, state, listOf(ConversationItem("c1", listOf(user(SystemMessage.Status.SENDING)))), false)
        assertEquals(listOf("TimestampItem", "StatusItem", "Loading"), state.kinds())
        assertFalse("no sending while a reply is awaited", state.isLoading)
        assertEquals("Loading:u1", state.selected)

        // The reply's feed index holds one offer id, which becomes the OfferItem's offerIds before
        // any offer data has been fetched.
        val reply = MessageItem("m1", 2_000, MessageItem.Body("Here are homes in Lisbon", FeedIndexState(listOf("o-1004"))))
        // Once the message is SENT and the reply follows it, the reply's text and offers replace
        // Loading and the input flag is true again.
        state = reducer.updateConversations(analytics, state, listOf(ConversationItem("c1", listOf(user(SystemMessage.Status.SENT), reply))), false)
        assertEquals(listOf("TimestampItem", "StatusItem", "UserMessage", "OfferItem"), state.kinds())
        assertTrue(state.isLoading)
        assertEquals("UserMessage:m1", state.selected) // the reply's text, above its offers
        assertEquals(ConversationState.FeedbackRating.EMPTY, (state.items[2] as ConversationState.UserMessage).rating)
        assertEquals(listOf("o-1004"), (state.items[3] as ConversationState.OfferItem).offerIds)

        // OfferData is matched to the entry by the reply's id "m1"; the item then holds the offer
        // and its own isLoading is cleared.
        state = reducer.updateOffers(state, listOf(OfferData("m1", Offer("o-1004"), null)))
        val offers = state.items[3] as ConversationState.OfferItem
        assertEquals(listOf("o-1004"), offers.offers!!.map { it.offer.id })
        assertFalse(offers.isLoading)
    }

    @Test
    fun aFailedMessageOffersTheRetryAndAnEndedConversationIsClosed() {
        // The Failure entry's state is the failed message's id, "u1", which is what a retry needs.
        val failed = reducer.updateConversations(
            analytics, reducer.createInitialState(), listOf(ConversationItem("c1", listOf(user(SystemMessage.Status.FAILED)))), false,
        )
        assertEquals(listOf("TimestampItem", "StatusItem", "Failure"), failed.kinds())
        assertEquals("u1", (failed.items.last() as ConversationState.Failure).state)

        // Starting from the failed state shows the Failure entry is replaced rather than kept once
        // closedAt is set.
        val closed = reducer.updateConversations(
            analytics, failed, listOf(ConversationItem("c1", listOf(user(SystemMessage.Status.SENT)), closedAt = 5_000)), false,
        )
        // An ended conversation comes from the older ones' path, without ratings, and is marked closed.
        assertEquals(listOf("StatusItem", "TimestampItem", "Closed"), closed.kinds())
    }
}
