/*
 * Holds the prebuilt cost items and reports the screen's user actions to the tracker under a
 * screen chosen by the tracking type. Every handler sends an event whose category is that screen's
 * friendly name; the cancellation details handler also navigates to a description route.
 */
package com.teldevo.ui.screens.costs

import tracking.Tracker
import tracking.forScreen
import app.base.BaseViewModel
import com.teldevo.shared.common.tracking.TrackingScreen
import app.costs.CostItem
import routes.OpenDescriptionRouteFactory

class CostsViewModel(
    tracker: Tracker,
    val costItems: List<CostItem>,
    private val trackingType: TrackingType,
    private val openDescriptionRouteFactory: OpenDescriptionRouteFactory
) : BaseViewModel(tracker) {

    /**
     * Recomputed on each access; the when is exhaustive, so a new TrackingType value fails to
     * compile until mapped here.
     */
    override val trackingScreen: TrackingScreen
        get() = when (trackingType) {
            TrackingType.OFFER -> TrackingScreen.OFFER_COST_BREAKDOWN
            TrackingType.BOOKING -> TrackingScreen.BOOKING_COST_BREAKDOWN
            TrackingType.CHECKOUT -> TrackingScreen.JM_COST_BREAKDOWN
        }

    override fun onBackPressed(): Boolean {
        tracker.forScreen(trackingScreen).event(trackingScreen.friendlyName, "close").track()
        // The close event is sent before delegating, whatever super returns.
        return super.onBackPressed()
    }

    fun onCancellationDetailsClick(title: String, content: String) {
        tracker.forScreen(trackingScreen).event(trackingScreen.friendlyName, "more_cancelation_details").track()
        val route = openDescriptionRouteFactory.create(
            OpenDescriptionRouteFactory.Args(
                title,
                content,
                trackingScreen = TrackingScreen.OFFER_CANCELLATION_POLICY,
            )
        )
        navigate(route)
    }

    /**
     * Only tracks the tap; nothing is opened.
     */
    fun onPriceInfoClick() {
        tracker.forScreen(trackingScreen).event(trackingScreen.friendlyName, "price_info").track()
    }

    enum class TrackingType {
        OFFER,
        BOOKING,
        CHECKOUT
    }
}
