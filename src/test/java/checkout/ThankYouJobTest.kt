package checkout

import app.formatter.GuestLabelFormatter
import app.lorrorix.LorroRixFragment
import app.lorrorix.ScreenReview
import com.teldevo.shared.common.tracking.TrackingScreen
import app.lorrorix.orderPrice
import details.DetailsTestSupport
import kotlinx.collections.immutable.persistentListOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.shared.composition.HtgTimelinePriceState
import tracking.SelfDescribingContext
import tracking.TrackingEvent
import tracking.TrackingEventBuilder
import tracking.TrackingProvider
import tracking.UserAttribute
import ui.shared.composition.MapMarkers

/** Job 40: the booking confirmation (thank-you) page shows the booking just paid, and the order link's. */
@RunWith(RobolectricTestRunner::class)
class ThankYouJobTest {
    private val app = DetailsTestSupport()

    @After
    fun stop() = app.close()

    private fun assertShows(vararg expected: String) {
        app.waitFor(expected.first())
        val texts = app.driver.texts()
        expected.forEach { assertTrue("'$it' in $texts", texts.any { text -> it in text }) }
    }

    @Test
    fun aPaidBookingShowsItsConfirmation() {
        val web = app.bookNow()
        val paid = submitPayment(shadowOf(web).lastLoadedUrl, "paid")
        web.webViewClient.doUpdateVisitedHistory(web, paid, false)

        assertShows(
            "Booking confirmed", "Thank you, Ana Lee!", "ana@example.org", "CHECK-IN", "from 3:00", "until 10:00",
            "7 nights", "EUR 840.00", "Partner One",
        )
        // The page's view is tracked with the checkout's analytics context of the order (its click id).
        val page = app.fragments().filterIsInstance<LorroRixFragment>().single()
        val contexts = mutableListOf<SelfDescribingContext?>()
        page.viewModel.tracker.addProvider(object : TrackingProvider {
            override fun track(event: TrackingEvent, screen: TrackingScreen, params: TrackingEventBuilder) {
                if (event == TrackingEvent.SCREEN_VIEW) contexts += params.getInfo(SelfDescribingContext::class.java)
            }
            override fun setUserId(userId: String) = Unit
            override fun setUserAttributes(attributes: List<UserAttribute>) = Unit
        })
        page.viewModel.onResume()
        app.driver.settle()
        assertTrue(contexts.toString(), contexts.single()!!.json.contains("\"clickId\""))
    }

    @Test
    fun theOrderLinkOpensTheOrdersConfirmation() {
        app.launch()
        app.driver.open("teldevo://order/B1-u1/thank-you")
        // The booking's card: its code (the order's id), the offer, the guests.
        assertShows("Booking confirmed", "Thank you, Alex Meyer!", "CHECK-OUT", "B1-u1", "Seaside Apartment Aurora", "2 adults, 1 child")
    }

    /** The booking's card words its guests: the adults always, the children, infants and rooms there are any of. */
    @Test
    fun theGuestsAreWordedByKind() {
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
        assertEquals("1 adult", GuestLabelFormatter.format(context, adults = 1, children = 0, rooms = 0, infants = 0))
        assertEquals("2 adults, 1 child, 2 infants, 1 room", GuestLabelFormatter.format(context, adults = 2, children = 1, rooms = 1, infants = 2))
    }

    /** The price summary: the order's last price line is its total, the others its breakdown. */
    @Test
    fun theOrdersLastPriceLineIsItsTotal() {
        val items = listOf(ScreenReview.PriceItem("€840.00", "7 nights"), ScreenReview.PriceItem("€60.00", "Cleaning"), ScreenReview.PriceItem("€900.00", "Total"))
        val price = orderPrice(items)
        assertEquals(MapMarkers.Content(null, "€900.00", null, false, null), price.price)
        assertEquals(persistentListOf("7 nights" to "€840.00", "Cleaning" to "€60.00"), price.priceRows)
        assertEquals(HtgTimelinePriceState(MapMarkers.Empty), orderPrice(emptyList()))
    }
}
