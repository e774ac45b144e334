package details

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.belberio.BelbeRioFragment
import app.results.model.InfoItem
import com.teldevo.R
import com.teldevo.shared.common.model.orders.PolicyItem
import com.teldevo.ui.screens.costs.CostsActivity
import com.teldevo.ui.screens.details.screens.RoomInfoActivity
import com.teldevo.ui.screens.detailshelp.DetailsHelpActivity
import com.teldevo.ui.screens.detailshelp.info.DetailsHelpInfoActivity
import com.teldevo.ui.screens.gallery.main.GalleryActivity
import com.teldevo.ui.screens.inquiry.OnsiteInquiryActivity
import com.teldevo.ui.screens.policies.PolicyActivity
import com.teldevo.ui.views.DescriptionDetailsView
import details.description.DescriptionFragment
import gallery.GalleryOverviewFragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import reviews.EnvironmentChangeSaver
import reviews.ReviewsFragment
import zoom.ZoomImageView

/** Jobs 26 to 36: each action of the details screen opens its screen, as the app wires it, with the local server's data. */
@RunWith(RobolectricTestRunner::class)
class DetailsActionsTest {
    private val app = DetailsTestSupport()

    @After
    fun stop() = app.close()

    @Test
    fun bookNowClicksOutToTheProvidersPage() {
        // Job 26: o-1002 is booked on its provider's page: a custom tab on the tracked click-out.
        val details = app.openTopOffer(4)
        assertEquals("o-1002", details.item(0)!!.offerId)
        details.screen.bookNow(details.item(0))

        val clickOut = app.nextStarted()
        assertEquals(Intent.ACTION_VIEW, clickOut.action)
        assertEquals("https://partner-two.example/stays/o-1002", clickOut.data!!.getQueryParameter("url"))
        assertTrue(clickOut.data!!.getQueryParameter("clickId")!!.isNotEmpty())
        val page = URL(clickOut.data.toString()).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        assertEquals(302, page.responseCode)
        assertEquals("https://partner-two.example/stays/o-1002", page.getHeaderField("Location"))
    }

    @Test
    fun bookNowOfAnInAppBookingOfferTakesTheCheckoutRoute() {
        // Job 26: o-1001 is booked in the app: the server prepares its checkout and the checkout's route
        // is taken (to its payment page, issue 11).
        val details = app.openTopOffer(1)
        assertEquals("o-1001", details.item(0)!!.offerId)
        details.screen.bookNow(details.item(0))
        app.idle { app.fragments().any { it is app.checkout.payment.PaymentFragment } }
        assertTrue(app.fragments().any { it is app.checkout.payment.PaymentFragment })
        assertEquals(null, org.robolectric.Shadows.shadowOf(app.controller.get()).peekNextStartedActivity())
    }

    @Test
    fun galleryShowsTheGridAndZoomsAPhoto() {
        // Job 27
        val details = app.openTopOffer(1)
        details.screen.openGallery(details.item(0))
        app.idle { app.fragments().any { it is GalleryOverviewFragment && it.isResumed } }
        val grid = app.fragments().filterIsInstance<GalleryOverviewFragment>().single()
        assertEquals(details.item(0)!!.offer.images!!.size, grid.viewModel.media.size)

        app.tapRow(grid.requireView().requireViewById(R.id.rv_gallery_overview), 0)
        val intent = app.nextStarted()
        assertEquals(GalleryActivity::class.java.name, intent.component!!.className)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().visible().get()
        assertEquals("1/1", gallery.binding.tvCounter.text.toString())
        val page = ((gallery.binding.vpGallery.getChildAt(0) as RecyclerView).getChildAt(0)) as ZoomImageView
        page.zoomTo(2f)
        assertTrue(page.isZoomed)
        // Back first resets the zoom and stays on the photo.
        gallery.onBackPressed()
        assertFalse(page.isZoomed)
        assertFalse(gallery.isFinishing)
    }

    @Test
    fun reviewsShowTheSummaryAndTranslate() {
        // Job 28: o-1001 has two reviews, one of them in Spanish.
        val details = app.openTopOffer(1)
        details.screen.openReviews()
        app.idle { app.fragments().any { it is ReviewsFragment && it.isResumed } }
        val reviews = app.fragments().filterIsInstance<ReviewsFragment>().single().viewModel
        app.idle { reviews.uiState.value.loaded && reviews.uiState.value.summary.text != null }
        val state = reviews.uiState.value
        assertEquals(2, state.reviews.size)
        assertEquals("Piso precioso y muy cerca de la playa.", state.reviews[0].shown.text)
        assertTrue(state.summary.text!!, state.summary.text!!.startsWith("2 guests rate this place"))

        reviews.onEvent(EnvironmentChangeSaver.Event.TranslateAll)
        app.idle { reviews.uiState.value.isTranslated }
        assertEquals("Lovely flat, very close to the beach.", reviews.uiState.value.reviews[0].shown.text)
    }

    @Test
    fun costsPoliciesAndRoomsOpenTheirScreens() {
        // Jobs 29, 30, 32
        val details = app.openTopOffer(1)
        val item = details.item(0)!!

        details.screen.openPriceDetails(item.priceInfo)
        val costs = app.nextStarted()
        assertEquals(CostsActivity::class.java.name, costs.component!!.className)
        Robolectric.buildActivity(CostsActivity::class.java, costs).setup()

        val payment = item.priceInfo!!.policies!!.single { it.itemType == PolicyItem.Type.PAYMENT_POLICY }
        details.screen.openPolicy(payment)
        val policy = app.nextStarted()
        assertEquals(PolicyActivity::class.java.name, policy.component!!.className)
        Robolectric.buildActivity(PolicyActivity::class.java, policy).setup()

        details.screen.openRooms(item)
        val rooms = app.nextStarted()
        assertEquals(RoomInfoActivity::class.java.name, rooms.component!!.className)
        val roomList = Robolectric.buildActivity(RoomInfoActivity::class.java, rooms).setup().get()
            .findViewById<RecyclerView>(R.id.recycler_view)!!
        assertEquals(item.details!!.rooms!!.size, roomList.adapter!!.itemCount)
    }

    @Test
    fun descriptionAndInfoGroupOpenTheTextScreen() {
        // Job 31
        val details = app.openTopOffer(1)
        val group = details.item(0)!!.details!!.infoGroups!!.first()
        details.screen.openInfoGroup(group)
        app.idle { app.fragments().any { it is DescriptionFragment && it.isResumed } }
        val text = app.fragments().filterIsInstance<DescriptionFragment>().single().viewModel.uiState.value
        assertEquals(group.title, text.title)
        assertEquals(group.list!!.size, text.list.size)

        details.screen.openDescription(DescriptionDetailsView.Description("About", "A family-run house.", null))
        app.idle { app.fragments().filterIsInstance<DescriptionFragment>().any { it.viewModel.uiState.value.title == "About" } }
    }

    @Test
    fun extrasOpenTheServicesAndTakeTheChosenOption() {
        // Job 33: the breakfast's option chosen comes back under request_key_change_options_value.
        val details = app.openTopOffer(1)
        details.screen.openOptionalServices(details.item(0))
        app.idle { app.fragments().any { it is BelbeRioFragment && it.isResumed } }
        val services = app.fragments().filterIsInstance<BelbeRioFragment>().single()
        assertTrue(services.viewModel.supportsOptions())

        val full = InfoItem("breakfast", "Extras", "Full", null, null)
        services.parentFragmentManager.setFragmentResult("request_key_change_options_value", bundleOf("extra_key_options_value" to full))
        val chosen = services.viewModel.servicesStream.blockingFirst().single { it.id == "breakfast" }
        assertEquals("Full", chosen.title)
    }

    @Test
    fun helpListsTheQuestionsAndOpensAnAnswer() {
        // Job 34
        val details = app.openTopOffer(1)
        details.screen.openHelp()
        val intent = app.nextStarted()
        assertEquals(DetailsHelpActivity::class.java.name, intent.component!!.className)
        val help = Robolectric.buildActivity(DetailsHelpActivity::class.java, intent).setup().get()
        app.idle { help.viewModel.stateFlow.helpItems.isNotEmpty() }
        val items = help.viewModel.stateFlow.helpItems
        assertEquals(listOf("price", "extraCosts", "cancellation", "provider", "report_abuse"), items.map { it.type })

        help.viewModel.onHelpItemClicked(items.single { it.type == "cancellation" })
        help.runOnUiThread { }
        app.idle { org.robolectric.Shadows.shadowOf(help).peekNextStartedActivity() != null }
        val answer = org.robolectric.Shadows.shadowOf(help).nextStartedActivity
        assertEquals(DetailsHelpInfoActivity::class.java.name, answer.component!!.className)
        val info = Robolectric.buildActivity(DetailsHelpInfoActivity::class.java, answer).setup().get()
        assertEquals("Yes, until 14 days before arrival.", info.viewModel.state.value!!.answer.content.single().paragraph)
    }

    @Test
    fun messageTheOwnerChecksTheFormAndSendsIt() {
        // Job 35: o-1003 takes inquiries.
        val details = app.openTopOffer(0)
        details.screen.openOwnerMessage(details.item(0))
        val intent = app.nextStarted()
        assertEquals(OnsiteInquiryActivity::class.java.name, intent.component!!.className)
        val inquiry = Robolectric.buildActivity(OnsiteInquiryActivity::class.java, intent).setup().visible().get()
        app.idle { inquiry.binding.wDynamicContainer.childCount == 5 }
        fun fill(key: String, value: String) =
            (inquiry.binding.wDynamicContainer.findViewWithTag<android.widget.EditText>(key)).setText(value)
        fill("firstName", "Ana"); fill("lastName", "Lee"); fill("message", "Is the flat free in August?")

        // An empty e-mail is caught before anything is sent.
        inquiry.binding.btnSend.performClick()
        assertEquals(inquiry.getString(R.string.app_onsite_inquiry_data_validation_error_message), inquiry.viewModel.formErrorMessage.get())
        assertFalse(inquiry.viewModel.submitted.get())

        fill("email", "ana@example.org")
        inquiry.binding.btnSend.performClick()
        app.idle { inquiry.viewModel.submitted.get() }
        assertTrue(inquiry.viewModel.submitted.get())
    }

    @Test
    fun callTheOwnerDialsTheirNumber() {
        // Job 36
        val details = app.openTopOffer(1)
        val phone = details.item(0)!!.details!!.owner!!.phone!!
        details.screen.callOwner(phone)
        val dial = app.nextStarted()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(phone, dial.data!!.schemeSpecificPart.trim())
    }
}
