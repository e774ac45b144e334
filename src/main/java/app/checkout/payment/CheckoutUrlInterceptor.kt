package app.checkout.payment

import app.errors.logging.logException
import com.teldevo.feature.checkout.CheckoutErrorCategory
import network.BaseUrl
import orderlinks.BookingOrderParser
import ui.shared.composition.DefaultUrlCommand
import ui.shared.composition.UrlCommandDispatcher

/**
 * [DefaultUrlCommand] that detects booking success / failure from the visited URLs.
 *
 * Booking failure is reported when [BookingOrderParser] finds a payment error in the URL.
 * Booking completion is reported once, for the first URL that marks a placed booking.
 */
class CheckoutUrlInterceptor(
    baseUrl: String,
    private val onBookingCompleted: (orderId: String) -> Unit,
    private val onBookingFailed: (errorType: String) -> Unit,
) : DefaultUrlCommand() {
    /**
     * Set by the first error or success URL. Once non-null, completion is never reported again.
     */
    private var lastUrl: String? = null
    private val urlParser = BaseUrl(baseUrl)

    override fun decideVisitedHistory(
        url: String,
        isReload: Boolean,
    ): UrlCommandDispatcher.CommandResult {
        // Blank URLs are ignored and leave lastUrl unchanged.
        if (url.isBlank()) return UrlCommandDispatcher.CommandResult.Continue

        val orderParser =
            BookingOrderParser(
                BaseUrl(url),
                urlParser,
            )

        // An error URL also sets lastUrl, so a success URL seen after a failure reports no
        // completion. Failures themselves are reported on every error URL.
        orderParser.paymentError()?.let { errorType ->
            lastUrl = url
            onBookingFailed(errorType)
            return UrlCommandDispatcher.CommandResult.Continue
        }

        // Confirmation and success URLs both count. Only the first one reports.
        if (lastUrl == null && (orderParser.isThankYouUrl() || orderParser.isOrderUrl())) {
            lastUrl = url
            val orderId = orderParser.orderId()
            if (orderId != null) {
                onBookingCompleted(orderId)
            } else {
                // lastUrl equals url at this point.
                val ex = IllegalStateException(
                    "A booking was placed, but the orderId was not found. The url for the order was: $lastUrl",
                )
                logException(ex, CheckoutErrorCategory.payment)
            }
        }

        // Every URL keeps loading; this class only observes.
        return UrlCommandDispatcher.CommandResult.Continue
    }
}
