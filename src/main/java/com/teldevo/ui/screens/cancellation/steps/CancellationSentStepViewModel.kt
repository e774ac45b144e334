package com.teldevo.ui.screens.cancellation.steps

import app.base.BaseViewModel
import app.booking.orders.OrdersFeed
import app.tracking.TrackScreen
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker

/**
 * Last step of a cancellation: the request has been sent and its confirmation goes to [email].
 * The booking's state has changed, so the user's bookings are loaded again.
 */
@TrackScreen(TrackingScreen.BOOKING_CANCELLATION_REQUEST)
class CancellationSentStepViewModel(
    tracker: Tracker,
    ordersFeed: OrdersFeed,
    val email: String,
) : BaseViewModel(tracker) {

    init {
        ordersFeed.refresh()
    }
}
