/*
 * Turns a click-out into a navigation route. It asks `BookingTypeResolver` for the outcome and
 * maps each outcome to a custom-tab, inquiry or checkout route. The `when` is an expression
 * without `else`, so each new outcome needs its own branch here. The checkout branch relies on the
 * resolver having validated the params and link before returning NATIVE_CHECKOUT.
 */
package app.checkout3

import com.teldevo.shared.common.model.ClickOutInfo
import com.teldevo.shared.common.tracking.TrackingScreen
import inquiryroute.InquiryRoute
import clickout.ClickOutUriGenerator
import app.navigation3.NavigationRoute
import routes.CheckoutRouteFactory
import routes.OpenCustomTabRouteFactory
import tracking.ClickoutTrackingContext
import eventparams.OfferImpressionParams

class ClickOutRouter(
    private val bookingTypeResolver: BookingTypeResolver,
    private val checkoutRouteFactory: CheckoutRouteFactory,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    private val clickOutTracker: ClickOutTracker,
) {

    /**
     * A null screen gives a custom tab with no tracking screen attached; only the JM and failback
     * branches pass one.
     */
    private fun openCustomTab(
        url: String,
        screen: TrackingScreen? = null,
    ): NavigationRoute {
        return openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(url, screen))
    }

    suspend fun route(screen: TrackingScreen, info: ClickOutInfo): NavigationRoute {
        return when (bookingTypeResolver.resolve(info)) {
            ClickOutOutcome.CHROME_TAB,
            ClickOutOutcome.IN_APP_BROWSER -> openCustomTab(info.uri.toString())

            ClickOutOutcome.JM_BROWSER ->
                openCustomTab(info.uri.toString(), TrackingScreen.OFFER_CLICKOUT_JM)

            ClickOutOutcome.INQUIRY ->
                InquiryRoute(
                    InquiryRoute.Params(
                        info
                    )
                )

            // The `!!` calls would throw here if the resolver ever returned NATIVE_CHECKOUT
            // without its null and empty checks.
            ClickOutOutcome.NATIVE_CHECKOUT -> {
                // Both values were already validated by the resolver
                val params = info.params!!
                val accommodationLink = ClickOutUriGenerator.extractLink(info.uri)!!
                // Builds the route from the same offer id, link, params and tracking values that
                // the resolver already passed to `prepareCheckout`.
                checkoutRouteFactory.create(
                    CheckoutRouteFactory.Request(
                        info.offer.idForDetails,
                        accommodationLink,
                        params,
                        OfferImpressionParams.fromOffer(info.offer, info.position),
                        ClickoutTrackingContext.from(info.searchTrackingContext)
                    )
                )
            }

            // The failback first records the booking failure for the calling screen, then opens
            // the same tracked custom tab as JM_BROWSER.
            ClickOutOutcome.NATIVE_CHECKOUT_FAILBACK -> {
                clickOutTracker.trackBookingFailure(screen, info)
                openCustomTab(info.uri.toString(), TrackingScreen.OFFER_CLICKOUT_JM)
            }
        }
    }
}
