package details

import app.checkout2.CheckoutFragment
import android.content.Intent
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.belberio.BelbeRioFragment
import app.results.model.InfoItem
import com.teldevo.R
import com.teldevo.ui.screens.browser.basic.BasicBrowserActivity
import com.teldevo.ui.screens.frontdoor.FrontDoorFragment
import com.teldevo.ui.screens.gallery.main.GalleryActivity
import filters.guests.GuestsFragment
import gallery.GalleryOverviewFragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import searchtools.pickStay
import webview.BrowserLink
import zoom.ZoomImageView

/** Jobs 26 to 36: each action of the details screen, tapped as a user taps it, opens its screen with the local server's data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class DetailsActionsTest {
    private val app = DetailsTestSupport()

    @After
    fun stop() = app.close()

    private fun texts() = app.driver.texts()

    @Test
    fun bookNowClicksOutToTheProvidersPage() {
        // Job 26: the Old Town Loft (a Barcelona result) is booked on its provider's page, through the tracked click-out.
        app.launch()
        app.tap("Barcelona")
        app.driver.pickStay()
        app.tap("Apply")
        // Its card in the results: the loft with the "Old town" badge.
        app.openOffer("Old town")
        app.tap("Book now")

        // No browser app here: the app's own browser shows the page.
        val browser = app.driver.activity
        assertTrue(browser is BasicBrowserActivity)
        val link = browser.intent.getParcelableExtra<BrowserLink>("browserLink")!!.url
        assertEquals("https://partner-two.example/stays/o-1002", link.getQueryParameter("url"))
        assertTrue(link.getQueryParameter("clickId")!!.isNotEmpty())
        val page = URL(link.toString()).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        assertEquals(302, page.responseCode)
        assertEquals("https://partner-two.example/stays/o-1002", page.getHeaderField("Location"))
    }

    @Test
    fun bookNowOfAnInAppBookingOfferTakesTheCheckoutRoute() {
        // Job 26: the Seaside Apartment is booked in the app: the server prepares its checkout and the
        // checkout's route is taken, to its checkout form (issue 11).
        app.launch()
        app.openOffer("Seaside Apartment Aurora")
        app.tap("Book now")
        assertTrue(app.fragments().any { it is CheckoutFragment && it.isResumed })
    }

    @Test
    fun guestsOfAnInAppBookingOfferOpenThePickerWhoseChoiceTheOfferTakes() {
        // Job 25 with job 22's picker: the Seaside Apartment, alone from the front door's wish list row, is booked in the
        // app and takes 4 guests (the booking server's); the choice comes back to the offer.
        app.launch()
        app.waitFor("Summer by the water")
        val list = app.driver.activity.requireViewById<RecyclerView>(R.id.fdf_recent_wishlist_offers)
        (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
            .first { (it.getChildAt(0) as TextView).text == "Seaside Apartment Aurora" }.performClick()
        app.waitFor("2 guests")
        app.tap("2 guests")
        repeat(3) { app.tap("+") }
        app.tap("Apply")
        app.waitFor("4 guests")
        val details = app.fragments().filterIsInstance<DetailsFragment>().single()
        assertEquals("4", details.item(0)!!.searchParams.adults)
        assertTrue(app.fragments().none { it is GuestsFragment })
    }

    @Test
    fun galleryShowsTheGridAndZoomsAPhoto() {
        // Job 27: the photo on top of the details opens the grid, a photo of the grid opens it full screen.
        app.launch()
        val details = app.openOffer("Seaside Apartment Aurora")
        details.requireView().findViewById<android.view.View>(R.id.dliGallery)!!.performClick()
        app.driver.settle()
        val grid = app.fragments().filterIsInstance<GalleryOverviewFragment>().single()
        assertEquals(details.item(0)!!.offer.images!!.size, grid.viewModel.media.size)

        val list = grid.requireView().requireViewById<RecyclerView>(R.id.rv_gallery_overview)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        app.driver.settle()
        val gallery = app.driver.activity as GalleryActivity
        assertEquals("1/1", gallery.binding.tvCounter.text.toString())
        val photo = (gallery.binding.vpGallery.getChildAt(0) as RecyclerView).getChildAt(0) as ZoomImageView
        photo.zoomTo(2f)
        // Back (the system's, which calls the activity's onBackPressed) first resets the zoom and stays on the photo.
        gallery.onBackPressed()
        assertFalse(photo.isZoomed)
        assertFalse(gallery.isFinishing)
    }

    @Test
    fun reviewsShowTheSummaryAndTranslate() {
        // Job 28: the Seaside Apartment has two reviews, one of them in Spanish.
        app.launch()
        app.openOffer("Seaside Apartment Aurora")
        app.tap("Show all reviews")
        app.waitFor("Piso precioso y muy cerca de la playa.")
        assertTrue(texts().toString(), texts().contains("2 guests rate this place 4.8 of 5: “Perfect week”, “Great host”."))

        app.tap("Translate all reviews")
        app.waitFor("Lovely flat, very close to the beach.")
        assertTrue(texts().toString(), "Lovely flat, very close to the beach." in texts())
    }

    @Test
    fun costsPoliciesAndRoomsOpenTheirScreens() {
        // Jobs 29, 30, 32
        app.launch()
        app.openOffer("Seaside Apartment Aurora")
        app.tap("Price details")
        assertTrue(texts().toString(), texts().containsAll(listOf("Total for 7 nights", "7 nights x €120", "Tourist tax (2 adults)", "When booking (30%)", "€984")))
        // The cancellation row (the booking summary's) shows the policy and its "Show more", no title.
        val policy = "Free cancellation until 14 days before arrival; after that the full price is due."
        assertTrue(texts().toString(), policy in texts() && "Show more" in texts() && "Cancellation policy" !in texts())

        app.driver.back()
        app.tap("Payment policy")
        assertTrue(texts().toString(), "Pay 30% when booking and the rest 30 days before arrival." in texts())

        app.driver.back()
        app.tap("Rooms")
        assertTrue(texts().toString(), texts().containsAll(listOf("Bedroom 1", "Double bed, sea view", "Bedroom 2")))
    }

    @Test
    fun descriptionAndInfoGroupOpenTheTextScreen() {
        // Job 31
        app.launch()
        app.openOffer("Seaside Apartment Aurora")
        app.tap("Amenities")
        app.waitFor("Balcony")
        assertTrue(texts().toString(), texts().containsAll(listOf("Amenities", "Wi-Fi", "Balcony")))

        app.driver.back()
        app.tap("Read more")
        assertTrue(texts().toString(), texts().containsAll(listOf("About this offer", "Bright flat two streets from the beach.")) && "Book now" !in texts())
    }

    @Test
    fun extrasOpenTheServicesAndTakeTheChosenOption() {
        // Job 33: a tap picks a service; an option chosen comes back under request_key_change_options_value.
        app.launch()
        app.openOffer("Seaside Apartment Aurora")
        app.tap("Optional extras")
        val services = app.fragments().filterIsInstance<BelbeRioFragment>().single()
        assertTrue(texts().toString(), texts().containsAll(listOf("Bike rental", "Baby crib", "Breakfast")))
        val rows = services.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        app.driver.settle()
        assertTrue(rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CompoundButton>(R.id.service_check)!!.isChecked)

        val full = InfoItem("breakfast", "Extras", "Full", null, null)
        services.parentFragmentManager.setFragmentResult("request_key_change_options_value", bundleOf("extra_key_options_value" to full))
        app.driver.settle()
        assertTrue(texts().toString(), "Full" in texts())
    }

    @Test
    fun helpListsTheQuestionsAndOpensAnAnswer() {
        // Job 34
        app.launch()
        app.openOffer("Seaside Apartment Aurora")
        app.tap("Help")
        assertTrue(texts().toString(), texts().containsAll(listOf("What does the price include?", "Can I cancel for free?", "Report abuse")))
        app.tap("Can I cancel for free?")
        assertTrue(texts().toString(), "Yes, until 14 days before arrival." in texts())
    }

    @Test
    fun helpsQuestionsAboutCostsOpenTheCosts() {
        // Job 34: two offers' answers about their costs are the offer's cost breakdown.
        app.launch()
        app.openOffer("Lakeside Cabin Birch")
        app.tap("Help")
        app.tap("Are there extra costs on site?")
        assertTrue(texts().toString(), texts().containsAll(listOf("Cleaning fee", "\$90")))
        repeat(3) { app.driver.back() }
        app.openOffer("Seaside Apartment Aurora")
        app.tap("Help")
        app.tap("What does the price include?")
        assertTrue(texts().toString(), texts().containsAll(listOf("Included in the price", "Tourist tax (2 adults)")))
    }

    @Test
    fun messageTheOwnerChecksTheFormAndSendsIt() {
        // Job 35: the Lakeside Cabin takes inquiries; an empty e-mail is caught before anything is sent.
        app.launch()
        app.openOffer("Lakeside Cabin Birch")
        app.tap("Message the owner")
        app.waitFor("[E-mail *]")
        app.driver.type("First name *", "Ana")
        app.driver.type("Last name *", "Lee")
        app.driver.type("Your message *", "Is the cabin free in August?")
        app.tap("Send message")
        assertTrue(texts().toString(), "Please fill in all required fields correctly." in texts())

        app.driver.type("E-mail *", "ana@example.org")
        app.tap("Send message")
        app.waitFor("Thank you! Your message was sent to the owner.")
        assertTrue(texts().toString(), "Thank you! Your message was sent to the owner." in texts())
    }

    @Test
    fun callTheOwnerDialsTheirNumber() {
        // Job 36
        app.launch()
        val details = app.openOffer("Seaside Apartment Aurora")
        app.tap("Call the owner")
        val dial = app.driver.outside.last()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(details.item(0)!!.details!!.owner!!.phone, dial.data!!.schemeSpecificPart.trim())
    }
}
