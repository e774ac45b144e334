package details

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import api.DetailsApi
import app.checkout3.BookingTypeResolver
import app.checkout3.ClickOutOutcome
import app.config.keys.AppFeature
import app.costs.CostItem
import checkout.CheckoutProvider
import com.teldevo.MainApplication
import com.teldevo.R
import com.teldevo.data.models.OnsiteInquiryFormResult
import com.teldevo.data.models.OnsiteInquiryFormSubmitResult
import com.teldevo.reviews.model.Ratings
import com.teldevo.shared.common.model.ClickOutInfo
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.ProviderOffer
import com.teldevo.shared.common.model.price.PriceDetails
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsBuilder
import costitems.CostItemsBuilder
import costitems.OfferSource
import forms.InquiryValidation
import inquiry.InquiryRepository
import inquiry.OnsiteInquiryService
import io.reactivex.Single
import items.DetailsItem
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import offerdetails.FeedItemsSorter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remoteconfig.RemoteConfig
import retrofit2.HttpException
import retrofit2.Response
import reviews.ReviewTranslationManager

/** The rules the details' jobs rest on: booking-type resolution, cost lines, inquiry checks, review translations, the swipe order. */
@RunWith(RobolectricTestRunner::class)
class DetailsRulesTest {
    /**
     * The application context that CostItemsBuilder.build takes.
     */
    private val context = ApplicationProvider.getApplicationContext<MainApplication>()

    /**
     * Defaults are native checkout on, an inquiry form with a single required e-mail field, and a
     * checkout the server accepts.
     */
    private fun resolver(
        nativeCheckout: Boolean = true,
        formFields: Map<String, OnsiteInquiryFormResult.Field>? = mapOf("email" to OnsiteInquiryFormResult.Field("email", "E-mail", true)),
        checkoutRefused: Boolean = false,
    ): BookingTypeResolver {
        // Only NativeCheckout follows the parameter; every other feature reads as true.
        val remoteConfig = object : RemoteConfig {
            // The Boolean is cast to T, and erasure keeps that cast from being checked at runtime.
            @Suppress("UNCHECKED_CAST")
            override fun <T : Any> getValue(config: AppFeature<T>): T =
                (if (config == AppFeature.NativeCheckout) nativeCheckout else true) as T
        }
        val inquiries = object : InquiryRepository {
            // A null formFields gives content with no form at all.
            override fun loadInquiryForm(providerOfferId: String, params: SearchParams) = Single.just(
                OnsiteInquiryFormResult(OnsiteInquiryFormResult.Content(formFields?.let { OnsiteInquiryFormResult.Form(it, "inq-1", null) })),
            )
            // Submission answers the same result every time.
            override fun submitInquiryForm(providerId: String, formParams: Map<String, String>) =
                Single.just(OnsiteInquiryFormSubmitResult("200", "sent", null))
        }
        // The booking service answers a prepared checkout, or refuses it (409) as the server does for offers it can't book.
        val api = Proxy.newProxyInstance(DetailsApi::class.java.classLoader, arrayOf(DetailsApi::class.java)) { _, method, _ ->
            check(method.name == "prepareCheckout")
            // check throws for any method other than prepareCheckout; a refusal is an
            // HttpException with status 409 inside Single.error.
            if (checkoutRefused) Single.error<Any>(HttpException(Response.error<Any>(409, "refused".toResponseBody())))
            else Single.just(CheckoutProvider.PreparedCheckout("co-1"))
        } as DetailsApi
        return BookingTypeResolver(remoteConfig, OnsiteInquiryService(inquiries), CheckoutProvider(api))
    }

    /**
     * The provider offer's last argument is the booking type that resolve switches on.
     */
    private fun clickOut(bookingType: String) = ClickOutInfo(
        Offer(id = "o-1"), Uri.parse("http://127.0.0.1/api/clickout?url=https%3A%2F%2Fpartner.example%2Fo-1&clickId=C1"),
        null, null, "https://partner.example/o-1", SearchParamsBuilder.forDefault(), 0, "Partner",
        ProviderOffer("p-o-1", null, null, null, null, "Partner", "partner", null, bookingType),
        "details", "book_now", false, null, null,
    )

    @Test
    fun bookingTypeDecidesBetweenTheProvidersPageTheInquiryAndTheInAppCheckout() = runBlocking {
        // deeplink goes to the in-app browser; inquiry with a supported form goes to INQUIRY.
        assertEquals(ClickOutOutcome.IN_APP_BROWSER, resolver().resolve(clickOut("deeplink")))
        assertEquals(ClickOutOutcome.INQUIRY, resolver().resolve(clickOut("inquiry")))
        // A form with a field the app can't show, or no form at all, goes to the provider's page.
        val unsupported = mapOf("date" to OnsiteInquiryFormResult.Field("date", "Date", true))
        // A date field the app can't show, or no form, falls back to IN_APP_BROWSER.
        assertEquals(ClickOutOutcome.IN_APP_BROWSER, resolver(formFields = unsupported).resolve(clickOut("inquiry")))
        assertEquals(ClickOutOutcome.IN_APP_BROWSER, resolver(formFields = null).resolve(clickOut("inquiry")))
        // booking gives NATIVE_CHECKOUT; a 409 refusal gives NATIVE_CHECKOUT_FAILBACK, and native
        // checkout switched off gives JM_BROWSER.
        assertEquals(ClickOutOutcome.NATIVE_CHECKOUT, resolver().resolve(clickOut("booking")))
        assertEquals(ClickOutOutcome.NATIVE_CHECKOUT_FAILBACK, resolver(checkoutRefused = true).resolve(clickOut("booking")))
        assertEquals(ClickOutOutcome.JM_BROWSER, resolver(nativeCheckout = false).resolve(clickOut("booking")))
    }

    @Test
    fun costLinesAddUpToTheTotal() {
        // Items add up to 840 + 60 + 50.4 = 950.4; the instalments 285.12 (30% of 950.4) and
        // 665.28 also add up to 950.4, while the 35 tourist tax is paid on site.
        val details = PriceDetails(
            "EUR", "Total for 7 nights",
            items = listOf(PriceDetails.Line("7 nights", 840.0), PriceDetails.Line("Cleaning fee", 60.0), PriceDetails.Line("Service fee", 50.4)),
            paidOnSite = listOf(PriceDetails.Line("Tourist tax", 35.0)),
            installments = listOf(PriceDetails.Line("When booking (30%)", 285.12), PriceDetails.Line("30 days before arrival", 665.28)),
            cancellationPolicy = "Free cancellation until 14 days before arrival.",
        )
        // withPaymentInstallments must be called before build for the instalment rows to appear.
        val rows = CostItemsBuilder(OfferSource(details)).withPaymentInstallments().build(context)
        // The first row is the header total.
        val total = rows.first()
        assertEquals(CostItem.ItemType.HEADER_TOTAL_PRICE, total.itemType)
        // What is paid on site is listed but not part of the total.
        assertEquals(listOf("€950.40", "€950.40"), rows.filter { it.itemType.name.endsWith("TOTAL_PRICE") }.map { it.price })
        // Rows paid on site are typed PAID_TEXT_WITH_PRICE.
        assertEquals(listOf("Tourist tax"), rows.filter { it.itemType == CostItem.ItemType.PAID_TEXT_WITH_PRICE }.map { it.text })
        // One row per instalment: two.
        assertEquals(2, rows.count { it.text.startsWith("When booking") || it.text.startsWith("30 days") })
        assertEquals("Free cancellation until 14 days before arrival.", rows.single { it.itemType == CostItem.ItemType.CANCELLATION }.description)
        // Without instalments asked for, none are listed.
        assertEquals(0, CostItemsBuilder(OfferSource(details)).build(context).count { it.text.startsWith("When booking") })
    }

    @Test
    fun inquiryFormIsCheckedFieldByField() {
        // One field of each type the validator checks; only phone is optional.
        val fields = mapOf(
            "name" to OnsiteInquiryFormResult.Field("text", "Name", true),
            "email" to OnsiteInquiryFormResult.Field("email", "E-mail", true),
            "phone" to OnsiteInquiryFormResult.Field("phone", "Phone", false),
            "terms" to OnsiteInquiryFormResult.Field("checkbox", "Terms", true),
        )
        // A passing baseline; each case below replaces one value, since map plus overwrites the
        // key.
        val good = mapOf("name" to "Ana", "email" to "ana@example.org", "phone" to "+34 600 100 200", "terms" to "true")
        assertEquals(emptyMap<String, InquiryValidation.Error>(), InquiryValidation.validate(fields, good))
        // Whitespace-only counts as missing, so it is REQUIRED rather than INVALID_EMAIL.
        assertEquals(mapOf("email" to InquiryValidation.Error.REQUIRED), InquiryValidation.validate(fields, good + ("email" to " ")))
        // An address without a dotted domain is expected to be INVALID_EMAIL.
        assertEquals(mapOf("email" to InquiryValidation.Error.INVALID_EMAIL), InquiryValidation.validate(fields, good + ("email" to "ana@example")))
        // Letters instead of digits make the phone invalid.
        assertEquals(mapOf("phone" to InquiryValidation.Error.INVALID_PHONE), InquiryValidation.validate(fields, good + ("phone" to "call me")))
        // An optional field may stay empty; a required checkbox must be ticked.
        assertEquals(mapOf("terms" to InquiryValidation.Error.REQUIRED), InquiryValidation.validate(fields, good + ("phone" to "") + ("terms" to "false")))
    }

    @Test
    fun reviewTranslationsSwitchOneReviewAtATime() {
        // Two reviews, r1 and r2, whose texts differ.
        val original = listOf(Ratings.Review("r1", "T1", "Hola", null, null, null, null), Ratings.Review("r2", "T2", "Hello", null, null, null, null))
        val ratings = Ratings(list = original)
        val manager = ReviewTranslationManager()
        // A translation is stored only for r1.
        manager.setTranslatedReviews(ratings, listOf(Ratings.Review("r1", "T1", "Hi", null, null, null, null)))

        // With the flag true, a review that has a stored translation shows its text; r2 has none
        // and stays as it was.
        val shown = manager.buildReviewList(ratings, original, 0, true)
        assertEquals(listOf("Hi", "Hello"), shown.map { it.text })
        // False because r2 is still untranslated.
        assertEquals(false, manager.allReviewsTranslated(shown))
        // Passing the shown list with false restores the originals.
        assertEquals(listOf("Hola", "Hello"), manager.buildReviewList(ratings, shown, 0, false).map { it.text })
    }

    @Test
    fun theTappedOfferLeadsTheSwipeAndTheOthersKeepTheirOrder() {
        val pages = listOf("o-1", "o-2", "o-3").map { DetailsItem(OfferItem(Offer(id = it), true)) }
        // The tapped o-2 moves to the front; o-1 and o-3 keep their order.
        assertEquals(listOf("o-2", "o-1", "o-3"), FeedItemsSorter.sort(pages, "o-2").map { it.offerId })
        // An id not among the pages leaves the order unchanged.
        assertEquals(listOf("o-1", "o-2", "o-3"), FeedItemsSorter.sort(pages, "o-9").map { it.offerId })
    }
}
