package bookings

import android.content.Intent
import com.teldevo.AppDriver
import feature.map.screen.MapFragment
import com.teldevo.ui.screens.main.MainActivity
import com.teldevo.ui.screens.order.OrderFragment
import com.teldevo.ui.screens.order.OrderViewModel
import android.text.format.DateFormat
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import routes.OrderRoutes

/**
 * Jobs 42 and 44: a booking's details, reached from the bookings list, from MainActivity's order
 * details intent and from the booking link, with the booking, its weather and insurance add-on
 * from the local server, the story of its place and directions (the map around its offer); its cancellation (a reason is required); the
 * review link (job 5) opens the stay's review page.
 */
@RunWith(RobolectricTestRunner::class)
class BookingDetailsTest {

    private fun AppRun.details(driver: AppDriver) = fragments(driver.activity).filterIsInstance<OrderFragment>().single { it.isResumed }

    @Test
    fun bookingOpensFromTheListWithItsDetailsAndActions() = AppRun().use { run ->
        val driver = AppDriver(run.app).launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.tap("Bookings")
        driver.until { driver.texts().takeIf { "Confirmed" in it } }
        driver.tap("Confirmed")
        val shown = driver.until { driver.texts().takeIf { "Canal House Tulip" in it } }
        assertTrue(shown.toString(), shown.containsAll(listOf("Confirmed", "Guests: 2 adults", "Booking number: PO-39550", "Total: EUR 965.00", "Directions", "Weather")))
        // The stay began two days ago: the next days' forecast of its place.
        assertTrue(driver.until { run.details(driver).viewModel.viewState.value.weather as? OrderViewModel.Weather.Daily }.rows.size == 7)
        // The story of the booking's place; its button opens the story it names.
        driver.until { driver.texts().takeIf { "Around Amsterdam" in it } }
        driver.tap("City lofts")
        driver.until { driver.texts().takeIf { "Old warehouses along the canals of Amsterdam, made into homes." in it } }
        driver.back()

        driver.tap("Directions")
        assertTrue(driver.outside.last().dataString!!, driver.outside.last().dataString!!.contains("52.3676,4.9041"))
        // In the app, the map around the booking's offer: that offer alone, with its card.
        val map = run.fragments(driver.activity).filterIsInstance<MapFragment>().single { it.isResumed }.viewModel.state.value
        assertEquals(listOf("o-1006"), map.items.map { it.id })
        assertEquals("o-1006", map.selectedMarker()?.id)
        assertTrue(driver.texts().toString(), "Canal House Tulip" in driver.texts())
        driver.finishAll()
    }

    @Test
    fun theIntentAndTheLinkOpenTheBookingWithItsInsuranceAddOn() = AppRun().use { run ->
        val driver = AppDriver(run.app).launch(MainActivity.createOrderDetailsIntent(run.app, OrderRoutes.OrderDetails(id("B1"))))
        driver.until { driver.texts().takeIf { "Seaside Apartment Aurora" in it } }
        val insurance = driver.until { run.details(driver).viewModel.viewState.value.insuranceBasket }
        // Each booking is offered the one cover its add-on shows.
        assertEquals(listOf("Basic cover" to "EUR 36.20"), insurance.offers.map { it.title to it.details?.price })

        driver.open("teldevo://teldevo/user/bookings/${id("B2")}")
        assertTrue(driver.until { driver.texts().takeIf { "Alpine Chalet Edelweiss" in it } }.contains("Requested"))
        driver.until { driver.texts().takeIf { "Around Zermatt" in it } }
        val full = driver.until { run.details(driver).viewModel.viewState.value.insuranceBasket?.takeIf { it.offers.first().title != "Basic cover" } }
        assertEquals(listOf("Full cover" to "CHF 119.35"), full.offers.map { it.title to it.details?.price })
        driver.finishAll()
    }

    @Test
    fun theInsuranceAddOnIsBoughtFromTheBookingsBanner() = AppRun().use { run ->
        val driver = AppDriver(run.app).launch(MainActivity.createOrderDetailsIntent(run.app, OrderRoutes.OrderDetails(id("B1"))))
        driver.until { driver.texts().takeIf { "Add protection" in it } }
        driver.tap("Add protection")
        val checkout = driver.until { driver.texts().takeIf { "Choose a payment method" in it } }
        assertTrue(checkout.toString(), checkout.containsAll(listOf("Your add-ons", "Travel insurance", "Basic cover", "EUR 36.20", "Credit card", "PayPal", "The insurance terms apply.")))
        // Without a way to pay the basket server buys nothing.
        driver.tap("Buy now")
        assertTrue(URL("http://127.0.0.1:8089/api/baskets/bk-${id("B1")}").readText().contains("\"isConfirmed\":false"))

        driver.tap("Choose a payment method")
        driver.until { driver.texts().takeIf { "Payment method" in it && "Your add-ons" !in it } }
        driver.tap("PayPal")
        driver.until { driver.texts().takeIf { "Change" in it } }
        driver.tap("Buy now")
        val success = driver.until { driver.texts().takeIf { "Thank you!" in it } }
        assertTrue(success.toString(), "You bought Basic cover for EUR 36.20. The policy goes to alex.meyer@example.com." in success)
        driver.tap("Done")
        driver.until { driver.texts().takeIf { "Your trip is protected" in it && "Thank you!" !in it } }
        driver.finishAll()
    }

    @Test
    fun theBookingsPdfIsSavedFromTheMenu() = AppRun().use { run ->
        val driver = AppDriver(run.app).launch(MainActivity.createOrderDetailsIntent(run.app, OrderRoutes.OrderDetails(id("B1"))))
        driver.until { driver.texts().takeIf { "Seaside Apartment Aurora" in it } }
        // Robolectric draws no toolbar overflow popup: the menu's PDF item is picked through the activity's menu.
        shadowOf(driver.activity).clickMenuItem(com.teldevo.R.id.menu_download)
        val choose = driver.until { shadowOf(driver.activity).nextStartedActivityForResult }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, choose.intent.action)
        // The place the user picks: a document of the documents app, here a stream of the test's.
        val place = android.net.Uri.parse("content://documents/booking.pdf")
        val saved = java.io.ByteArrayOutputStream()
        shadowOf(run.app.contentResolver).registerOutputStream(place, saved)
        shadowOf(driver.activity).receiveResult(choose.intent, android.app.Activity.RESULT_OK, Intent().setData(place))
        val pdf = driver.until { saved.takeIf { it.size() > 0 }?.toString(Charsets.ISO_8859_1) }
        assertTrue(pdf.startsWith("%PDF") && "Seaside Apartment Aurora" in pdf)
        driver.finishAll()
    }

    @Test
    fun aBookingIsCancelledWithAReason() = AppRun().use { run ->
        val driver = AppDriver(run.app).launch(MainActivity.createOrderDetailsIntent(run.app, OrderRoutes.OrderDetails(id("B1"))))
        driver.until { driver.texts().takeIf { "Cancel the booking" in it } }
        driver.tap("Cancel the booking")
        val form = driver.until { driver.texts().takeIf { "My plans changed" in it } }
        // The form shows the stay's dates in the app's date format.
        val order = URL("http://127.0.0.1:8089/api/orders/${id("B1")}").readText()
        val format = SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "ccc. M/dd/yyyy"))
        val (checkIn, checkOut) = listOf("checkIn", "checkOut").map { key ->
            format.format(Date.from(Instant.parse(Regex("\"$key\":\"([^\"]+)\"").find(order)!!.groupValues[1])))
        }
        assertTrue(form.toString(), form.contains("$checkIn – $checkOut"))
        driver.tap("Request the cancellation")
        assertTrue(driver.texts().toString(), driver.texts().contains("Please choose why you cancel."))
        assertTrue(URL("http://127.0.0.1:8089/api/orders/${id("B1")}").readText().contains("\"status\":\"confirmed\""))

        driver.tap("My plans changed")
        driver.tap("Request the cancellation")
        driver.until { driver.texts().takeIf { "Cancellation requested" in it } }
        assertTrue(URL("http://127.0.0.1:8089/api/orders/${id("B1")}").readText().contains("\"status\":\"cancelled\""))
        // Back leaves the cancellation for the booking, now cancelled.
        driver.back()
        driver.until { driver.texts().takeIf { "Cancelled" in it && "Cancel the booking" !in it } }
        driver.finishAll()
    }

    @Test
    fun theReviewLinkOpensTheStaysReviewPage() = AppRun().use { run ->
        val driver = AppDriver(run.app).launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.open("teldevo://review/booking/${id("B3")}")
        // No browser app is on the device: the app's own browser shows the page.
        val review = driver.until { driver.activity.intent.getParcelableExtra<webview.BrowserLink>("browserLink") }
        assertEquals("http://127.0.0.1:8089/reviews/${id("B3")}", review.url.toString())
        driver.finishAll()
    }
}

/** The id of the data's booking [booking] of the user [user], as the local server makes it. */
fun id(booking: String, user: String = "u-1001") = booking + "-" + Integer.toHexString(user.hashCode() and 0xfffff)
