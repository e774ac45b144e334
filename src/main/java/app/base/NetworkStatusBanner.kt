/*
 * Overlays a connection banner on an activity and drives it from the connectivity monitor's flow.
 * observe inflates the banner once and adds it over the content. While the activity is resumed, an
 * offline value shows the card with a no-connection text. Coming back online while the card is
 * shown switches to the regained text with the icon and hides both after five seconds. The job
 * field holds that pending hide and is cancelled on every new value, so a drop within the five
 * seconds keeps the banner up. updateVisibility acts only once observe has inflated the banner.
 */
package app.base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.resources.R
import app.services.ConnectivityMonitor
import app.ui.databinding.NetworkStatusBannerBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.view.hide
import app.view.show

class NetworkStatusBanner(private val networkStateListener: ConnectivityMonitor) {
    private var binding: NetworkStatusBannerBinding? = null
    private lateinit var job: Job

    private fun inflateBanner(activity: Activity) {
        // Returning early keeps repeated observe calls from stacking a second overlay.
        if (binding != null) return
        NetworkStatusBannerBinding.inflate(activity.layoutInflater).apply {
            // Fills the window in both directions, drawn above the existing content.
            activity.addContentView(root, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            this@NetworkStatusBanner.binding = this
        }
    }

    fun observe(activity: AppCompatActivity) {
        inflateBanner(activity)

        binding?.apply {
            // The block runs only while the activity is resumed and is suspended otherwise.
            activity.lifecycleScope.launchWhenResumed {
                networkStateListener.connectedFlow.collect {
                    // job stays unset until the first hide is scheduled, so this check avoids a
                    // lateinit exception on earlier values.
                    if (::job.isInitialized) {
                        job.cancel()
                    }
                    if (!it) {
                        nsvCard.show()
                        nsvIcon.hide()
                        nsvText.text = activity.resources
                            .getString(R.string.app_network_status_no_connection)
                    } else {
                        // Only a visible card switches to the regained text; an online value while
                        // the card is hidden, such as the first one, changes nothing.
                        if (nsvCard.visibility == View.VISIBLE) {
                            nsvText.text = activity.resources
                                .getString(R.string.app_network_status_regained)
                            nsvIcon.show()
                            // Hide the banner a few seconds after the connection is back
                            job = launch {
                                // 5000 ms is five seconds; launched in the collecting coroutine's
                                // scope, so it stops when that block stops.
                                delay(5000)
                                nsvCard.hide()
                                nsvIcon.hide()
                            }
                        }
                    }
                }
            }
        }
    }

    fun updateVisibility() {
        // When currently connected, hides at once without the regained message; does nothing while
        // binding is still null.
        if (networkStateListener.connectedFlow.value) {
            binding?.nsvCard?.hide()
        }
    }
}
