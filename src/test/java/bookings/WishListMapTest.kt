package bookings

import android.content.Intent
import android.view.View
import app.calendar.picker.CalendarFragment
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.TimeUnit
import com.teldevo.AppDriver
import com.teldevo.ui.screens.wishlistmap.WishListMapActivity
import com.teldevo.ui.views.HtgMapView
import mapview.StubMapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.SettingsServer

/**
 * Job 49: the single wish list's map pill opens the map of its offers, a marker each, labelled
 * with the offer's price; a tapped marker selects its offer and brings its card into view, a tap
 * on the map hides the cards and a marker shows them again; close returns to the list. A list
 * that fails to load shows the error, and retry loads it.
 */
@RunWith(RobolectricTestRunner::class)
class WishListMapTest {

    @Test
    fun theMapShowsTheListsOffersAndATappedMarkersCard() = AppRun().use { run ->
        val driver = AppDriver(run.app).launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.tap("Favourites")
        driver.until { driver.texts().takeIf { "Seaside Apartment Aurora" in it } }

        driver.tap("Map")
        val map = driver.until { (driver.activity as? WishListMapActivity)?.binding?.mapView }
        val markers = driver.until { stub(map).markerDescriptions().takeIf { it.size == 3 && "€70" in it } }
        // The first offer's marker is the selected one, on top.
        assertEquals("\$240", markers.first())
        assertEquals(setOf("\$240", "€120", "€70"), markers.toSet())
        assertFalse(driver.texts().toString(), "Harbour View Studio" in driver.texts())

        driver.tap("€70")
        driver.until { driver.texts().takeIf { "Harbour View Studio" in it } }
        assertEquals("€70", stub(map).markerDescriptions().first())

        // A tap on the map hides the cards; a marker shows them again.
        stub(map).performClick()
        driver.settle()
        assertFalse(driver.texts().toString(), "Harbour View Studio" in driver.texts())
        driver.tap("€120")
        driver.until { driver.texts().takeIf { "Seaside Apartment Aurora" in it } }

        driver.tap("Close")
        driver.until { driver.texts().takeIf { "Choose dates" in it } }
        assertTrue(driver.activity !is WishListMapActivity)
        driver.finishAll()
    }

    @Test
    fun theMapOpensOnceEachTimeAfterTheListsDates() = AppRun().use { run ->
        val driver = AppDriver(run.app).launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.tap("Favourites")
        driver.until { driver.texts().takeIf { "Seaside Apartment Aurora" in it } }
        // The list's dates: its view is made again when the calendar closes.
        driver.tap("Choose dates")
        val arrival = Date.from(LocalDate.now().plusDays(10).atStartOfDay(ZoneId.systemDefault()).toInstant())
        run.fragment<CalendarFragment>(driver.activity).viewModel.setSelectedDates(arrival, Date(arrival.time + TimeUnit.DAYS.toMillis(7)))
        driver.settle()
        assertTrue(driver.tap("Apply"))
        driver.until { driver.texts().takeIf { "Map" in it && "Choose dates" !in it } }
        repeat(2) {
            driver.tap("Map")
            driver.until { driver.activity as? WishListMapActivity }
            driver.tap("Close")
            assertFalse(driver.activity is WishListMapActivity)
        }
        driver.finishAll()
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsTheMap() = AppRun().use { run ->
        val driver = AppDriver(run.app).launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.tap("Favourites")
        driver.until { driver.texts().takeIf { "Seaside Apartment Aurora" in it } }

        run.server.close()
        driver.tap("Map")
        driver.until { driver.texts().takeIf { "Retry" in it } }
        val map = (driver.activity as WishListMapActivity).binding.mapView
        assertTrue(stub(map).markerDescriptions().isEmpty())

        SettingsServer.start(SettingsServer.DEFAULT_PORT).use {
            driver.tap("Retry")
            driver.until { stub(map).markerDescriptions().takeIf { it.size == 3 } }
            driver.finishAll()
        }
    }

    private fun stub(map: HtgMapView): StubMapView = (0 until map.childCount).map<Int, View>(map::getChildAt).filterIsInstance<StubMapView>().single()
}
