/*
 * Builds events through a Tracker backed by TrackingHub and reads them back from EventStorage as
 * JSON. Each stored event has event, screen and type at its top level and a params object. The
 * tests cover the structured, buildEvent, generic and error builders, how screenId and sessionId
 * carry across calls, impression categories, and delivery to added providers. JUnit creates a new
 * instance for each test, so every test starts with an empty storage and a fresh hub.
 */
package app.tracking

import app.tracking.storage.EventStorage
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.Tracker
import tracking.TrackingEvent
import tracking.TrackingEventBuilder
import tracking.TrackingParameter
import tracking.TrackingProvider
import tracking.UserAttribute

/**
 * Events built through the tracker (TrackingHub) as they arrive in its local sink, EventStorage,
 * and at the providers added to it.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingHubTest {
    private val storage = EventStorage()
    private val tracker: Tracker = TrackingHub(storage, Json)

    /**
     * Parses each stored string; any string that is not a JSON object fails the test.
     */
    private fun stored(): List<JsonObject> = storage.events().map { Json.parseToJsonElement(it).jsonObject }

    /**
     * Null when the key is absent or holds JSON null.
     */
    private fun JsonObject.field(name: String) = this[name]?.jsonPrimitive?.contentOrNull

    /**
     * Throws if the event has no params object.
     */
    private fun JsonObject.param(name: String) = this["params"]!!.jsonObject.field(name)

    /**
     * Records each call as one string, in call order, so a test can compare the whole sequence.
     */
    private class Recorder : TrackingProvider {
        val seen = mutableListOf<String>()

        override fun track(event: TrackingEvent, screen: TrackingScreen, params: TrackingEventBuilder) {
            seen += "${event.eventName}@${screen.friendlyName}"
        }

        override fun setUserId(userId: String) {
            seen += "user $userId"
        }

        override fun setUserAttributes(attributes: List<UserAttribute>) {
            seen += "attributes ${attributes.size}"
        }
    }

    @Test
    fun structuredEventArrivesWithItsFields() {
        tracker.structured(TrackingScreen.SEARCH)
            .categoryAndAction("filters", "apply", label = "price")
            .withItemId("offer-7")
            .track()

        val event = stored().single()
        assertEquals("structured_event", event.field("event"))
        assertEquals("search", event.field("screen"))
        assertEquals("STRUCTURED", event.field("type"))
        assertEquals("filters", event.param("category"))
        assertEquals("apply", event.param("action"))
        assertEquals("price", event.param("label"))
        assertEquals("offer-7", event.param("itemId"))
        // The screen name is also expected as the pageView parameter.
        assertEquals("search", event.param("pageView"))
        // A value left out is not sent at all.
        assertFalse(event["params"]!!.jsonObject.containsKey("property"))
    }

    @Test
    fun screenViewStartsTheScreenIdLaterEventsOfTheScreenCarry() {
        // Trace: this screen view opens id X, the next event on LEGAL carries X, the explicit
        // SCREEN_ID keeps own, and the second screen view opens a new id.
        tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.LEGAL).track()
        tracker.structured(TrackingScreen.LEGAL).categoryAndAction("legal", "open").track()
        tracker.structured(TrackingScreen.LEGAL).param(TrackingParameter.SCREEN_ID, "own").track()
        tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.LEGAL).track()

        val events = stored()
        val ids = events.map { it.param("screenId") }
        assertEquals("PAGE_VIEW", events[0].field("type"))
        assertNotNull(ids[0])
        assertEquals(ids[0], ids[1])
        assertEquals("own", ids[2])
        assertNotEquals(ids[0], ids[3])
    }

    @Test
    fun frontDoorEventsShareASessionUntilTheSwitchToSearch() {
        // Front-door events use the change_tab category; the action decides the session.
        fun frontDoor(action: String) =
            tracker.structured(TrackingScreen.FRONT_DOOR).categoryAndAction("change_tab", action).track()
        frontDoor("scroll")
        tracker.structured(TrackingScreen.SEARCH).categoryAndAction("search", "open").track()
        frontDoor("tap")
        frontDoor("change_to_search")

        // Expected: scroll gets session S, the search event has none, tap keeps S, and
        // change_to_search gets a session other than S.
        val ids = stored().map { it.param("sessionId") }
        assertNotNull(ids[0])
        assertNull(ids[1])
        assertEquals(ids[0], ids[2])
        assertNotEquals(ids[2], ids[3])
    }

    @Test
    fun impressionsGetTheCategoryOfTheirScreenAndTab() {
        // The search impression is expected with category serp_list_impression; the front-door one
        // builds fd_recent_impression from its tab recent.
        tracker.buildEvent(TrackingEvent.IMPRESSION, TrackingScreen.SEARCH).track()
        tracker.buildEvent(TrackingEvent.IMPRESSION, TrackingScreen.FRONT_DOOR)
            .param(TrackingParameter.FRONT_DOOR_TAB, "recent").track()

        val events = stored()
        assertEquals(listOf("OFFER_IMPRESSION", "OFFER_IMPRESSION"), events.map { it.field("type") })
        assertEquals(listOf("serp_list_impression", "fd_recent_impression"), events.map { it.param("category") })
    }

    @Test
    fun addedProvidersGetEventsUserIdAndAttributesOncePerClass() {
        val first = Recorder()
        // Same class as first, so the test expects it to receive nothing.
        val second = Recorder()
        tracker.addProvider(first)
        tracker.addProvider(second)
        // Test observer on the event stream: of the calls below, only the generic event counts as
        // one emitted value.
        val observed = tracker.observeEvents().test()

        tracker.setUserId("user-1")
        // Two attributes, one text and one flag, reach the provider as a single setUserAttributes
        // call.
        tracker.createEventBuilder().text("market", "de").flag("signed_in", true).commit()
        tracker.generic(TrackingScreen.SEARCH).track()

        assertEquals(listOf("user user-1", "attributes 2", "generic_event@search"), first.seen)
        assertTrue(second.seen.isEmpty())
        observed.assertValueCount(1)
    }

    @Test
    fun aFailingProviderNeverReachesTheCaller() {
        // Delegates everything to a Recorder except track, which throws.
        tracker.addProvider(object : TrackingProvider by Recorder() {
            override fun track(event: TrackingEvent, screen: TrackingScreen, params: TrackingEventBuilder) =
                throw IllegalStateException("provider down")
        })

        // Returns normally, and the error event is still stored once.
        tracker.error(TrackingScreen.SEARCH).track()

        assertEquals("ERROR", stored().single().field("type"))
    }
}
