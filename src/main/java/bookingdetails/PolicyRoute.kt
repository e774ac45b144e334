/*
 * Tracks that a policy was opened and then shows it. Content marked as a URL goes to an app that
 * views it. Any other content is passed as text to the policy activity, which is started by class
 * name.
 */
package bookingdetails

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.booking.policy.PolicyItemMapper
import app.navigation3.BaseRoute
import com.teldevo.shared.common.model.orders.PolicyItem
import tracking.Tracker

/**
 * Opens one of a booking's policies: a policy page in the browser, a policy's text on the policy
 * screen under its title.
 */
class PolicyRoute(private val item: PolicyItem, private val tracker: Tracker) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        // The same tracking screen is used for the event and passed on to the policy activity.
        val screen = PolicyItemMapper.trackingScreen(item.itemType)
        tracker.structured(screen).categoryAndAction("booking_details", "open_policy", item.itemType.name.lowercase()).track()
        if (item.isUrl) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(item.content)))
            // Returning here stops the policy activity from being started as well.
            return
        }
        // The activity is named by a string, so renaming or moving it breaks this only at run
        // time.
        val intent = Intent().setClassName(activity.packageName, POLICY_ACTIVITY)
            .putExtra("extra_title", PolicyItemMapper.screenTitle(activity, item.itemType))
            .putExtra("extra_content", item.content)
            .putExtra("extra_tracking_screen", screen.name)
        activity.startActivity(intent)
    }

    private companion object {
        const val POLICY_ACTIVITY = "com.teldevo.ui.screens.policies.PolicyActivity"
    }
}
