package app.braze

import tracking.Tracker
import com.braze.models.inappmessage.IInAppMessage
import com.teldevo.shared.common.tracking.TrackingScreen

class BrazeInAppTracker(private val tracker: Tracker) {

    companion object

    fun trackInAppInteraction(
        action: String,
        label: String? = null,
        detail: String?,
        inAppMessage: IInAppMessage
    ) {
        // Sent under the NOT_AVAILABLE screen, with the campaign taken from the message extras and
        // null when absent.
        tracker.screen(TrackingScreen.NOT_AVAILABLE)
            .trackEvent(
                "interaction",
                action,
                "braze_in_app",
                label,
                inAppMessage.extras["campaign"] as String?,
                detail,
                null,
                inAppMessage.message
            ).send()
    }

}
