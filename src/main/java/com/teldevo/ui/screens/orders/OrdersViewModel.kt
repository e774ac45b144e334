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
import viewmodels.BaseViewModel

@TrackScreen(TrackingScreen.BOOKING_USER)
class OrdersViewModel(
    tracker: Tracker,
    private val navigationFlow: OrdersNavigationFlow,
    userSession: UserSession,
    private val remoteConfig: RemoteConfig,
) : BaseViewModel(tracker) {

    val signedIn = ObservableBoolean(userSession.isEnabled)

    init {
        // The first emission is skipped because signedIn is already seeded from isEnabled above.
        userSession
            .observeChanges()
            .skip(1)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    this.signedIn.set(userSession.isEnabled)
                },
                OrdersErrorLogger
            )
    }

    override fun getTrackingScreen(): TrackingScreen {
        // Signed-out users are tracked as BOOKING_SIGN_IN. Otherwise the screen from @TrackScreen
        // or the last set value is used.
        return if (signedIn.get()) super.getTrackingScreen() else TrackingScreen.BOOKING_SIGN_IN
    }

    override fun setTrackingScreen(screen: TrackingScreen) {
        // While signed out, the base screen is reported before the requested one.
        if (!signedIn.get()) {
            super.setTrackingScreen(super.getTrackingScreen())
        }
        super.setTrackingScreen(screen)
    }

    fun signIn() {
        getTracker()
            .forScreen(getTrackingScreen())
            .event("booking_sign_in", "sign_in")
            .track()

        navigationFlow.showSignIn()
    }

    fun openHostLogin() {
        // The cast throws if the configured value is not a String.
        val hostLoginUrl = remoteConfig.getValue(AppFeature.HostLoginUrl) as String
        val uri = Uri.parse(hostLoginUrl)
        val hostLoginRoute = ViewUriAction(uri)
        // The route is posted before the event is tracked.
        postRoute(hostLoginRoute)

        getTracker()
            .forScreen(getTrackingScreen())
            .event("booking_sign_in", "host_login")
            .track()
    }

    fun onTabSelected(position: Int, tabIndex: Int) {
        // Index 0 counts as the upcoming tab, and every other index counts as previous.
        val eventButtonValue = if (tabIndex == 0) "set_upcoming_tab_active" else "set_previous_tab_active"

        getTracker()
            .forScreen(getTrackingScreen())
            .event("booking_user", eventButtonValue)
            .track()
    }

    private companion object OrdersErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            logException(e, AppErrorCategory.ordersNavigation())
        }
    }
}
