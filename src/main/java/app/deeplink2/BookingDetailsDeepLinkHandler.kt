/*
 * Turns deep links whose path contains "user/bookings/" into a booking-details route. The third
 * path segment becomes the order ID and the URI fragment becomes the query term. Any other URI is
 * passed to handleDefault. A found ID is emitted as a route on uiInteractions, followed by
 * complete. A missing ID goes to handleError, which emits a main-activity launch and then calls
 * fail.
 */
package app.deeplink2

import com.teldevo.feature.shared.base.activity.BaseActivity
import android.net.Uri
import app.factories2.BookingDetailsRoute
import app.navigation7.MainActivityLauncher
import app.bookings.BookingDetailsRequest
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import io.reactivex.subjects.Subject

class BookingDetailsDeepLinkHandler(
    tracker: Tracker,
) : DeepLinkHandler(tracker) {
    override suspend fun handle(
        lifecycleProvider: BaseActivity,
        uri: Uri,
        sourceData: DeepLinkData?,
        uiInteractions: Subject<Any>,
    ) {
        super.handle(lifecycleProvider, uri, sourceData, uiInteractions)
        // Plain substring test, so "/user/bookings" without a trailing slash does not match.
        val isBookingDeepLink = uri.path?.contains("user/bookings/") == true
        if (!isBookingDeepLink) {
            handleDefault(lifecycleProvider, uri, sourceData, uiInteractions)
            return
        }
        if (trackingEnabled()) {
            tracker.structured(TrackingScreen.DEEPLINK_RESOLVE).categoryAndAction(
                "deeplink_invocation",
                "deeplink_booking_details",
                uri.toString(),
            ).track()
        }
        // For "/user/bookings/123" the segments are ["user","bookings","123"], so the size is 3
        // and index 2 is "123". For "/user/bookings/" there are only two segments, so the error
        // branch runs.
        val hasBookingId = uri.pathSegments.size > 2
                && uri.pathSegments[2] != null
                && uri.pathSegments[2].isNotBlank()
        if (hasBookingId) {
            uiInteractions.onNext(
                BookingDetailsRoute(
                    params = BookingDetailsRequest.Params(
                        orderId = uri.pathSegments[2],
                        origin = BookingDetailsRequest.Origin.DEEPLINK,
                        queryTerm = uri.fragment,
                    ),
                )
            )
            complete(uiInteractions)
        } else {
            handleError(
                IndexOutOfBoundsException(
                    "The order ID segment is missing from the deep link's path. Reference: $uri"
                ),
                uiInteractions,
            )
        }
    }

    /**
     * The fallback MainActivityLauncher(true) is pushed before fail is called with the error.
     */
    private fun handleError(error: Throwable, uiInteractions: Subject<Any>) {
        uiInteractions.onNext(MainActivityLauncher(true))
        fail(uiInteractions, error)
    }
}
