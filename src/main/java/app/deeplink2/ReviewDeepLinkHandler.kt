package app.deeplink2

import tracking.Tracker
import com.teldevo.feature.shared.base.activity.BaseActivity
import routes.OpenCustomTabRouteFactory as OpenCustomTabRouteFactory2
import android.net.Uri
import app.navigation6.LaunchIntentAction
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import webservice.BookingWebService

class ReviewDeepLinkHandler(
    tracker: Tracker,
    private val bookingWebService: BookingWebService,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory2
) : DeepLinkHandler(tracker) {

    override suspend fun handle(lifecycleProvider: BaseActivity, uri: Uri, data: DeepLinkData?, action: Subject<Any>) {
        super.handle(lifecycleProvider, uri, data, action)
        // The path only has to contain "booking" somewhere. A null path goes to the default
        // handler.
        if (uri.host == "review" && uri.path?.contains("booking") == true) {
            if (trackingEnabled()) {
                tracker
                    .structured(TrackingScreen.DEEPLINK_RESOLVE)
                    .categoryAndAction("deeplink_invocation", "deeplink_booking_review", uri.toString())
                    .track()
            }

            // The order ID is the second path segment. For "/booking/42", pathSegments is
            // ["booking", "42"], giving "42".
            if (uri.pathSegments.size > 1) {
                val orderId: String = uri.pathSegments[1]
                // The fetch runs on the io scheduler and the result is handled on computation. The
                // subscription is bound until DESTROY, and fetch errors go to fail().
                bookingWebService.getOrderDetails(orderId)
                    .compose(lifecycleProvider.lifecycleTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe({ order -> emitReviewPage(order, action) }, { error -> fail(action, error) })
            } else {
                val message = "The order ID segment is missing from the deep link's path. Reference: $uri"
                fail(action, IndexOutOfBoundsException(message))
            }
        } else {
            handleDefault(lifecycleProvider, uri, data, action)
        }
    }

    private fun emitReviewPage(order: Order, action: Subject<Any>) {
        // The custom tab opens only when a review is needed and the URL is non-blank. Otherwise
        // LaunchIntentAction is emitted.
        if (order.isPropertyReviewNeeded && !order.propertyReviewUrl.isNullOrBlank()) {
            action.onNext(openCustomTabRouteFactory(OpenCustomTabRouteFactory2.OpenCustomTabRequest(order.propertyReviewUrl!!, TrackingScreen.BOOKING_PROPERTY_REVIEW)))
        } else {
            action.onNext(LaunchIntentAction())
        }
        // Completes after either branch, so exactly one action is emitted per fetched order.
        complete(action)
    }
}
