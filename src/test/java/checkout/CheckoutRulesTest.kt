/*
 * Tests the checkout rules one unit at a time: the URL interceptor that reports a finished or
 * failed payment from the pages a web view visits, the resolver that turns the booking service's
 * checkout state into a route or a message, the guest form's field checks, and the price and
 * payment steps' mapping. Each test builds its collaborators directly. resolve stubs the API with
 * a dynamic proxy and fixes the remote config, so only the state passed in decides the outcome.
 */
package checkout

import api.DetailsApi
import app.checkout2.CheckoutFormMapper
import checkout.form.CheckoutForm
import checkout.form.CheckoutFormData
import checkout.form.CheckoutFormFieldType
import checkout.form.FormOption
import app.checkout2.CheckoutContract.PaymentMethodState
import checkout.form.isValid
import app.activity.FragmentHolderIntentFactory
import app.checkout.payment.CheckoutUrlInterceptor
import app.checkout.payment.PaymentFragmentLauncher
import app.config.keys.AppFeature
import app.lorrorix.LorroRixFragmentLauncher
import app.injection.FeatureKey
import app.injection.SessionCallback
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParamsBuilder
import eventparams.OfferImpressionParams
import io.reactivex.Single
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import remoteconfig.RemoteConfig
import routes.OpenCustomTabRouteFactory
import routes.OpenOrderThankYouRouteFactory
import tracking.ClickoutTrackingContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.shared.composition.UrlCommandDispatcher.CommandResult

/** The rules in-app booking rests on. */
@RunWith(RobolectricTestRunner::class)
class CheckoutRulesTest {
    private val completed = mutableListOf<String>()
    private val failed = mutableListOf<String>()
    /**
     * Only URLs under this scheme prefix count. The first callback appends the order id to
     * completed and the second the error to failed. JUnit builds a new instance per test, so both
     * lists start empty.
     */
    private val interceptor = CheckoutUrlInterceptor("teldevo://", { completed += it }, { failed += it })

    /**
     * Every visited URL must be let through (Continue, not a reload), even the app's own, so the
     * interceptor only observes and never stops the page.
     */
    private fun visit(vararg urls: String) = urls.forEach {
        assertEquals(CommandResult.Continue, interceptor.decideVisitedHistory(it, false))
    }

    @Test
    fun theFirstCompletedBookingUrlIsReportedOnce() {
        // None of these is under the app scheme, not even the thank-you path on another host, so
        // nothing is reported.
        visit("", "http://127.0.0.1:8089/checkout/co-1/pay", "https://psp.example/order/9/thank-you")
        assertEquals(listOf<String>(), completed)

        visit("teldevo://order/42/thank-you", "teldevo://thank-you?orderId=43")
        // Both URLs are completions in two shapes, yet only the first id, from the order path, is
        // reported.
        assertEquals(listOf("42"), completed)
        assertEquals(listOf<String>(), failed)
    }

    @Test
    fun aPaymentErrorIsReportedAndNoCompletionAfterIt() {
        // The paymentError query value is what is reported; the thank-you URL visited after it
        // adds no completion.
        visit("teldevo://order/42?paymentError=declined", "teldevo://order/42/thank-you")
        assertEquals(listOf("declined"), failed)
        assertEquals(listOf<String>(), completed)
    }

    /** What the checkout resolver makes of the booking service's [state] of a prepared checkout. */
    private fun resolve(state: CheckoutProvider.CheckoutState, customTab: Boolean = false) = runBlocking {
        // Every call named prepareCheckout answers the prepared checkout "co-o-1-1", and any other
        // call answers [state], whatever method the resolver uses.
        val api = Proxy.newProxyInstance(DetailsApi::class.java.classLoader, arrayOf(DetailsApi::class.java)) { _, method, _ ->
            if (method.name == "prepareCheckout") Single.just(CheckoutProvider.PreparedCheckout("co-o-1-1")) else Single.just(state)
        } as DetailsApi
        val remoteConfig = object : RemoteConfig {
            @Suppress("UNCHECKED_CAST")
            override fun <T : Any> getValue(config: AppFeature<T>): T = (config == AppFeature.CheckoutPaymentCustomTab && customTab) as T
        }
        val abTests = object : SessionCallback {
            // No feature key has a result, so the resolver runs with none.
            override suspend fun onResult(key: FeatureKey): Any? = null
            override fun getToken() = ""
        }
        val provider = CheckoutProvider(api)
        val params = SearchParamsBuilder.forDefault()
        // The provider is prepared for offer "o-1", the same offer id that is resolved below with
        // click id "C1".
        provider.prepareCheckout("o-1", "https://partner.example/o-1", params, OfferImpressionParams.fromOffer(Offer(id = "o-1"), 0), ClickoutTrackingContext(emptyMap()))
        CheckoutResolver(provider, FragmentHolderIntentFactory(), OpenOrderThankYouRouteFactory(), OpenCustomTabRouteFactory(app.tracker), remoteConfig, abTests)
            .resolve(CheckoutResolver.ResolveArguments("o-1", "C1", params))
    }

    private val app get() = androidx.test.core.app.ApplicationProvider.getApplicationContext<com.teldevo.MainApplication>()

    /**
     * Any result other than a route fails the cast, and so the test.
     */
    private fun route(result: CheckoutResolver.ResolveResult) = (result as CheckoutResolver.ResolveResult.RouteResult).route

    @Test
    fun theCheckoutGoesToItsPaymentPageTheBookingOrTheServicesMessage() {
        // An unpaid order with a payment URL and neither label nor message: the case that waits
        // for payment.
        val waiting = CheckoutProvider.CheckoutState("JM1", "http://127.0.0.1:8089/checkout/co-o-1-1/pay", false, false, null, null)
        val payment = route(resolve(waiting)) as PaymentFragmentLauncher
        assertEquals("JM1", payment.argument.orderId)
        assertEquals("http://127.0.0.1:8089/checkout/co-o-1-1/pay", payment.argument.urlString)
        // The click id comes from the resolve arguments, not from the state.
        assertEquals("C1", payment.argument.clickId)

        // With the custom tab feature on, the in-app payment page is not used.
        assertTrue(route(resolve(waiting, customTab = true)) !is PaymentFragmentLauncher)
        // Once paid, the route is the confirmation page.
        assertTrue(route(resolve(waiting.copy(paid = true))) is LorroRixFragmentLauncher)
        // A label and message from the service give a message result, even though the order is
        // unpaid.
        assertEquals(
            CheckoutResolver.ResolveResult.MessageResult("Sold out", "The stay is no longer available"),
            resolve(waiting.copy(label = "Sold out", message = "The stay is no longer available")),
        )
    }

    @Test
    fun theGuestsFieldsAreCheckedAsTheFormSays() {
        val email = CheckoutFormData("email", required = true, pattern = "[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")
        // Empty and required: not valid, but no error shown before something is typed; malformed: the error.
        assertEquals(false to false, email.isValid() to email.hasError)
        // Without a dot and at least two letters after the domain, the value fails the pattern and
        // shows its error.
        assertEquals(false to true, email.copy(value = "ana@example").let { it.isValid() to it.hasError })
        // The spaces around the address don't make it invalid.
        assertEquals(true to false, email.copy(value = " ana@example.org ").let { it.isValid() to it.hasError })
        // A server error makes the field invalid even though the value matches.
        assertEquals(false, email.copy(value = "ana@example.org", serverError = "invalid").isValid())

        val form = CheckoutForm(
            listOf(email.copy(value = "ana@example.org"), CheckoutFormData("phone"),
                CheckoutFormData("payment", required = true, type = CheckoutFormFieldType.PAYMENT)),
        )
        // The set names field types left out of the check, so the empty required payment field is
        // skipped here.
        assertTrue(form.isValid(setOf(CheckoutFormFieldType.PAYMENT)))
        assertEquals(false, form.isValid())
        // with sets a field's value by its name, which makes the whole form valid.
        assertTrue(form.with("payment", "card").isValid())
    }

    @Test
    fun thePriceSummaryIsTheStaysTotalWithItsNightsOnDemand() {
        val answer = CheckoutProvider.CheckoutFormAnswer(
            "co-1", "Seaside Apartment Aurora", null, null, 0, "2027-01-12", 7, 2, "EUR", 120.0, 840.0, listOf(), listOf(), null,
        )
        // The UK locale fixes how the euro amounts and days are written.
        val mapper = CheckoutFormMapper(java.util.Locale.UK)
        val folded = mapper.price(answer, expanded = false)
        assertEquals("€840.00", (folded.price as ui.shared.composition.MapMarkers.Content).price)
        assertEquals(listOf<Pair<String, String>>(), folded.priceRows)
        // Expanded, one row gives nights times the nightly price, 7 × €120.00, against the total
        // €840.00.
        assertEquals(listOf("7 × €120.00" to "€840.00"), mapper.price(answer, expanded = true).priceRows)
        // The arrival plus 7 nights gives the last day, with the year written once at the end.
        assertEquals("12 Jan – 19 Jan 2027", mapper.dates(answer.arrival, answer.nights))
    }

    @Test
    fun thePaymentMethodsStepGoesOnOnceOneIsChosen() {
        val options = listOf(FormOption("creditCard__visa", "Visa", description = "Pay by card"), FormOption("creditCard__amex", "Amex"), FormOption("payPal", "PayPal"))
        val form = CheckoutForm(listOf(CheckoutFormData("payment", required = true, type = CheckoutFormFieldType.PAYMENT, options = options)))
        val mapper = CheckoutFormMapper()
        // With no option chosen, the step can't go on.
        assertEquals(false, mapper.payment(form).isNextEnabled)
        val chosen = mapper.payment(form.with("payment", "creditCard__visa"))
        // Only the chosen option, the first, shows its description.
        assertEquals(listOf(true, false, false), chosen.options.map { it.showDescription })
        assertTrue(chosen.isNextEnabled)
        // The card shows each kind of method once (the value before its "__"), by its icon.
        assertEquals(setOf("creditCard", "payPal"), PaymentMethodState(labels = options).labels())
    }
}
