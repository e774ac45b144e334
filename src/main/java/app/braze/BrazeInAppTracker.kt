/*
 * Reports user interactions with Braze in-app messages as structured tracking events, tagging each
 * event with the message's campaign extra as item id and its text as info.
 */
package app.braze

import tracking.Tracker
import tracking.TrackingParameter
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
        // No screen applies to these events, so the screen is marked not available; a message
        // without a campaign extra yields a null item id.
        tracker.structured(TrackingScreen.NOT_AVAILABLE)
            .categoryAndAction("interaction", action, label, detail)
            .param(TrackingParameter.NAME, "braze_in_app")
            .withItemId(inAppMessage.extras["campaign"] as String?)
            .withInfo(inAppMessage.message)
            .track()
    }

}
