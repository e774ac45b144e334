package checkout

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.checkout.payment.PaymentFragment
import checkout.error.PaymentErrorSheetFragment
import details.DetailsTestSupport
import details.item
import details.screen
import java.net.HttpURLConnection
import java.net.URL
import orders.OrdersFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 38: book now on an offer booked in the app shows its payment page; the page's end goes on. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobTest {
    private val app = DetailsTestSupport()

    @After
    fun stop() = app.close()

    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The payment page's form sent with [result], as the web view sends it: where the server sends the web view on. */
    private fun submit(page: String, result: String): String {
        val post = URL(page).openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write("result=$result".toByteArray()) }
        assertEquals(303, post.responseCode)
        return post.getHeaderField("Location")
    }

    @Test
    fun bookNowPaysOnThePaymentPage() {
        val details = app.openTopOffer(1)
        details.screen.bookNow(details.item(0))
        app.idle { app.fragments().any { it is PaymentFragment && it.isResumed } }
        val payment = app.fragments().filterIsInstance<PaymentFragment>().single()
        app.idle { views(payment.requireView()).any { it is WebView } }
        val web = views(payment.requireView()).filterIsInstance<WebView>().single()
        val page = shadowOf(web).lastLoadedUrl
        val html = URL(page).readText()
        assertTrue(html, "Seaside Apartment Aurora" in html && "Pay now" in html)

        // A declined payment ends on the app's order link with its error: the error sheet opens over the page.
        val failed = submit(page, "failed")
        assertTrue(failed, failed.startsWith("teldevo://order/JM") && "paymentError=" in failed)
        web.webViewClient.doUpdateVisitedHistory(web, failed, false)
        app.idle { app.fragments().any { it is PaymentErrorSheetFragment && it.isResumed } }
        assertTrue(app.fragments().any { it is PaymentErrorSheetFragment && it.isResumed })
    }

    @Test
    fun aPaidBookingGoesOnToTheBooking() {
        val details = app.openTopOffer(1)
        details.screen.bookNow(details.item(0))
        app.idle { app.fragments().any { it is PaymentFragment && it.isResumed } }
        val payment = app.fragments().filterIsInstance<PaymentFragment>().single()
        app.idle { views(payment.requireView()).any { it is WebView } }
        val web = views(payment.requireView()).filterIsInstance<WebView>().single()

        val paid = submit(shadowOf(web).lastLoadedUrl, "paid")
        assertTrue(paid, paid.matches(Regex("teldevo://order/JM\\d+/thank-you")))
        web.webViewClient.doUpdateVisitedHistory(web, paid, false)
        app.idle { app.fragments().any { it is OrdersFragment && it.isResumed } }
        assertTrue(app.fragments().any { it is OrdersFragment && it.isResumed })
    }
}
