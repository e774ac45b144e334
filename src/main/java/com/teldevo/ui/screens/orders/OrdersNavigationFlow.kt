package com.teldevo.ui.screens.orders

import androidx.fragment.app.Fragment
import app.injection.UserSession
import app.remoteconfig.BookingConfirmationChecker
import routes.OpenOrderThankYouRouteFactory

/**
 * Navigation of the bookings tab that leaves its pages, started from [fragment].
 */
class OrdersNavigationFlow(
    private val fragment: Fragment,
    private val bookingConfirmationChecker: BookingConfirmationChecker,
    private val userSession: UserSession,
    private val openOrderThankYouRouteFactory: OpenOrderThankYouRouteFactory,
) {

    /**
     * Opens sign-in. Test builds set to sign users out first silence the earth-week promotion, and
     * a session still holding a token is reset, so the sign-in starts from a clean state.
     */
    fun showSignIn() {
        if (bookingConfirmationChecker.isSignOutUserEnabled()) {
            userSession.silenceEarthWeekPromotion()
        }
        if (userSession.hasToken()) {
            userSession.resetState()
        }
        fragment.startActivity(
            android.content.Intent().setClassName(fragment.requireContext(), SIGN_IN_ACTIVITY)
        )
    }

    /**
     * Outside production builds the booking confirmation mode (the admin panel's switch) shows a
     * tapped booking's confirmation (thank-you) page in place of its details: true when it did.
     */
    fun showBookingConfirmation(orderId: String): Boolean {
        if (!bookingConfirmationChecker.isBookingConfirmationEnabled()) return false
        openOrderThankYouRouteFactory(OpenOrderThankYouRouteFactory.LorroRixRequest(orderId)).navigate(fragment)
        return true
    }

    private companion object {
        const val SIGN_IN_ACTIVITY = "com.teldevo.ui.screens.authentication.email.SignUpEmailActivity"
    }
}
