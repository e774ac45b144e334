package details

import androidx.recyclerview.widget.RecyclerView
import feature.map.screen.MapFragment
import mapview.StubMapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import searchtools.mapView

/**
 * Job 25: offers tapped on the front door open their own details from the local server; a swipe goes to the next offer of
 * the list; an offer's location opens the map around it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class OfferDetailsTest {
    private val app = DetailsTestSupport()

    @After
    fun stop() = app.close()

    @Test
    fun twoOffersOpenWithTheirOwnDataAndASwipeGoesToTheNext() {
        app.launch()
        app.openOffer("Lakeside Cabin Birch")
        val cabin = app.driver.texts()
        assertTrue(cabin.toString(), cabin.containsAll(listOf("Property ID: TD-1003", "Lake access", "$240", "Mikko Lahti", "Book now")))

        app.driver.back()
        val details = app.openOffer("Seaside Apartment Aurora")
        val flat = app.driver.texts()
        assertTrue(flat.toString(), flat.containsAll(listOf("Property ID: TD-1001", "Sea view", "€120", "Ana Serra", "Optional extras")))
        assertTrue("Mikko Lahti" !in flat)

        // A swipe settles on the next offer of the top offers (the tapped one leads): it becomes current, with its own data.
        details.requireView().requireViewById<RecyclerView>(com.teldevo.R.id.list).scrollToPosition(1)
        details.screen.onPageSelected(1)
        repeat(10) { if (details.item(1)?.details == null) app.driver.settle() }
        assertEquals(1, details.screen.currentPosition)
        assertEquals("TD-1003", details.item(1)!!.details!!.niceId)
    }

    @Test
    fun theLocationOpensTheMapAroundTheOfferWithItsCard() {
        app.launch()
        val offer = app.openOffer("Lakeside Cabin Birch").item(0)!!.offer
        app.tap("Map")
        // The results' map (job 24's) shows this one offer, at its position, selected: its card shows.
        val map = app.fragments().filterIsInstance<MapFragment>().single { it.isResumed }.viewModel.state.value
        assertEquals(listOf(offer.id to offer.geoLocation), map.items.map { it.id to it.position })
        assertEquals(offer.id, map.selectedMarker()?.id)
        assertTrue(app.driver.texts().toString(), app.driver.texts().containsAll(listOf("Lakeside Cabin Birch", "Lake Tahoe, United States")))
        // The camera shows the offer's surroundings, not the closest zoom of its one point
        val camera = { app.driver.mapView().map.cameraPosition }
        repeat(10) { if (camera().zoom == StubMapView.MIN_ZOOM) app.driver.settle() }
        assertEquals(offer.geoLocation!!.latitude, camera().target.latitude, 1e-6)
        assertTrue("${camera().zoom}", camera().zoom > StubMapView.MIN_ZOOM && camera().zoom < StubMapView.MAX_ZOOM)
    }
}
