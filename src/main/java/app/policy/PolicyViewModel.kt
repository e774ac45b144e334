package app.policy

import app.base.BaseViewModel
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker

/** A policy on its own screen: its [title] over its text ([content], HTML), tracked as [screen]. */
class PolicyViewModel(
    tracker: Tracker,
    val title: String,
    val content: String,
    private val screen: TrackingScreen,
) : BaseViewModel(tracker) {
    override val trackingScreen: TrackingScreen get() = screen
}
