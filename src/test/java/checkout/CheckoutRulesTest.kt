package checkout

import app.checkout.payment.CheckoutUrlInterceptor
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
    private val interceptor = CheckoutUrlInterceptor("teldevo://", { completed += it }, { failed += it })

    private fun visit(vararg urls: String) = urls.forEach {
        assertEquals(CommandResult.Continue, interceptor.decideVisitedHistory(it, false))
    }

    @Test
    fun theFirstCompletedBookingUrlIsReportedOnce() {
        visit("", "http://127.0.0.1:8089/checkout/co-1/pay", "https://psp.example/order/9/thank-you")
        assertEquals(listOf<String>(), completed)

        visit("teldevo://order/42/thank-you", "teldevo://thank-you?orderId=43")
        assertEquals(listOf("42"), completed)
        assertEquals(listOf<String>(), failed)
    }

    @Test
    fun aPaymentErrorIsReportedAndNoCompletionAfterIt() {
        visit("teldevo://order/42?paymentError=declined", "teldevo://order/42/thank-you")
        assertEquals(listOf("declined"), failed)
        assertEquals(listOf<String>(), completed)
    }
}
