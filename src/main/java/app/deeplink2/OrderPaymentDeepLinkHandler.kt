/*
 * Turns order and payment deep links into routes by feeding the full URI and a scheme prefix from
 * LocalConfig to BookingOrderParser. A payment error takes priority and opens the error sheet. A
 * thank-you or order URL with an order ID opens the lorroRixRouteFactory route. Anything else goes
 * to handleDefault. Each matched branch emits one route and then calls complete.
 */
package app.deeplink2

import tracking.Tracker
import com.teldevo.feature.shared.base.activity.BaseActivity
import routes.OpenOrderThankYouRouteFactory
import routes.OpenPaymentErrorSheetRouteFactory
import network.BaseUrl
import orderlinks.BookingOrderParser
import android.net.Uri
import app.injection.LocalConfig
import com.teldevo.shared.common.model.DeepLinkData
import io.reactivex.subjects.Subject

class OrderPaymentDeepLinkHandler(
    tracker: Tracker,
    private val lorroRixRouteFactory: OpenOrderThankYouRouteFactory,
    private val openPaymentErrorSheetRouteFactory: OpenPaymentErrorSheetRouteFactory,
    private val localConfig: LocalConfig
) : DeepLinkHandler(tracker) {
    override suspend fun handle(lifecycleProvider: BaseActivity, uri: Uri, data: DeepLinkData?, action: Subject<Any>) {
        super.handle(lifecycleProvider, uri, data, action)

        val url = BaseUrl(uri.toString())
        val scheme = BaseUrl("${localConfig.urlScheme()}://")
        val parser = BookingOrderParser(url = url, scheme = scheme)
        val paymentError: String? = parser.paymentError()
        val orderId = parser.orderId()

        if (paymentError != null) {
            action.onNext(openPaymentErrorSheetRouteFactory(OpenPaymentErrorSheetRouteFactory.PaymentErrorRequest(paymentError)))
            complete(action)
        } else if ((parser.isThankYouUrl() || parser.isOrderUrl()) && orderId != null) {
            action.onNext(lorroRixRouteFactory(OpenOrderThankYouRouteFactory.LorroRixRequest(orderId)))
            complete(action)
        } else {
            handleDefault(lifecycleProvider, uri, data, action)
        }
    }
}
