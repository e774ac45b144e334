/*
 * Backs the orders screen: it keeps a signedIn flag in step with the user session, sends tracking
 * events for sign-in, host login and tab changes, and hands navigation to OrdersNavigationFlow or
 * to a URI route. The flag is seeded from hasToken() at construction and refreshed on the main
 * thread for each later session change while the lifecycle binding keeps the subscription alive.
 * Because trackingScreen reads the flag, every event sent while signed out is tagged
 * BOOKING_SIGN_IN.
 */
package com.teldevo.ui.screens.orders

import android.net.Uri
import androidx.databinding.ObservableBoolean
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import remoteconfig.RemoteConfig
import app.config.keys.AppFeature
import app.injection.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import app.errors.logging.logException
import app.navigation6.ViewUriAction
import app.tracking.TrackScreen
import tracking.Tracker
import ui.tabs.BaseViewModel

@TrackScreen(TrackingScreen.BOOKING_USER)
class OrdersViewModel(
    tracker: Tracker,
    private val navigationFlow: OrdersNavigationFlow,
    userSession: UserSession,
    private val remoteConfig: RemoteConfig,
) : BaseViewModel(tracker) {

    val signedIn = ObservableBoolean(userSession.hasToken())

    init {
        // The first emission is skipped because signedIn is already seeded from hasToken() above.
        userSession
            .observeChanges()
            .skip(1)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The token is read again instead of using the emitted value, so the flag
                    // follows the session's state at the moment the change arrives.
                    this.signedIn.set(userSession.hasToken())
                },
                OrdersErrorLogger
            )
    }

    override val trackingScreen: TrackingScreen
        // Signed-out users are tracked as BOOKING_SIGN_IN. Otherwise the screen from @TrackScreen
        // is used.
        get() = if (signedIn.get()) super.trackingScreen else TrackingScreen.BOOKING_SIGN_IN

    fun signIn() {
        tracker
            .structured(trackingScreen)
            .categoryAndAction("booking_sign_in", "sign_in")
            .track()

        navigationFlow.showSignIn()
    }

    fun openHostLogin() {
        // The cast throws ClassCastException if the config value is not a String.
        val hostLoginUrl = remoteConfig.getValue(AppFeature.HostLoginUrl) as String
        val uri = Uri.parse(hostLoginUrl)
        val hostLoginRoute = ViewUriAction(uri)
        navigate(hostLoginRoute)

        tracker
            .structured(trackingScreen)
            .categoryAndAction("booking_sign_in", "host_login")
            .track()
    }

    /** A booking tapped on a page: true when the booking confirmation mode opened its confirmation page. */
    fun openBookingConfirmation(orderId: String): Boolean = navigationFlow.showBookingConfirmation(orderId)

    fun onTabSelected(position: Int, tabIndex: Int) {
        // Only tabIndex picks the event: 0 gives set_upcoming_tab_active, and any other value,
        // such as 1 or -1, gives set_previous_tab_active.
        val eventButtonValue = if (tabIndex == 0) "set_upcoming_tab_active" else "set_previous_tab_active"

        tracker
            .structured(trackingScreen)
            .categoryAndAction("booking_user", eventButtonValue)
            .track()
    }

    /**
     * Error handler for the session subscription, logging each failure under the ordersNavigation
     * category.
     */
    private companion object OrdersErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            logException(e, AppErrorCategory.ordersNavigation)
        }
    }
}
