package checkout

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.checkout.payment.PaymentFragment
import checkout.error.PaymentErrorSheetFragment
import details.DetailsTestSupport
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.Fragment

/** Book now on the Seaside Apartment (booked in the app), its checkout form filled in: its payment page's web view. */
internal fun DetailsTestSupport.bookNow(): WebView {
    checkout()
    val webViews = { fragments().filterIsInstance<PaymentFragment>().filter { it.isResumed }.flatMap { views(it.requireView()) }.filterIsInstance<WebView>() }
    repeat(10) { if (webViews().isEmpty()) driver.settle() }
    return webViews().single()
}

private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

/** The payment page's form sent with [result], as the web view sends it: where the server sends the web view on. */
internal fun submitPayment(page: String, result: String): String {
    val post = URL(page).openConnection() as HttpURLConnection
    post.instanceFollowRedirects = false
    post.requestMethod = "POST"
    post.doOutput = true
    post.outputStream.use { it.write("result=$result".toByteArray()) }
    assertEquals(303, post.responseCode)
    return post.getHeaderField("Location")
}

/** Job 38: book now on an offer booked in the app, its form filled in, shows its payment page; a declined payment opens the error sheet (a paid one: ThankYouJobTest). */
@RunWith(RobolectricTestRunner::class)
class PaymentJobTest {
    private val app = DetailsTestSupport()

    @After
    fun stop() = app.close()

    /** Lets the app run (its calls to the local server answering) until [done]. */
    private fun idle(done: () -> Boolean) = repeat(10) { if (!done()) app.driver.settle() }

    private inline fun <reified T : Fragment> shown() = app.fragments().any { it is T && it.isResumed }

    @Test
    fun bookNowPaysOnThePaymentPage() {
        val web = app.bookNow()
        val page = shadowOf(web).lastLoadedUrl
        val html = URL(page).readText()
        assertTrue(html, "Seaside Apartment Aurora" in html && "Pay now" in html)

        // A declined payment ends on the app's order link with its error: the error sheet opens over the page.
        val failed = submitPayment(page, "failed")
        assertTrue(failed, failed.startsWith("teldevo://order/JM") && "paymentError=" in failed)
        web.webViewClient.doUpdateVisitedHistory(web, failed, false)
        idle { shown<PaymentErrorSheetFragment>() }
        assertTrue(shown<PaymentErrorSheetFragment>())
    }
}
