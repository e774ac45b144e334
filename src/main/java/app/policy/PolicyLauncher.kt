/*
 * A route that, when navigated, starts the policy activity with the stored title, content and
 * tracking screen, building the intent from the calling activity.
 */
package app.policy

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.policies.PolicyActivity

class PolicyLauncher(
    private val title: String,
    private val content: String,
    private val trackingScreen: TrackingScreen
) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(PolicyActivity.createIntent(activity, title, content, trackingScreen))
    }
}
