package app.navigation3

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * Opens the app's store listing; used when the in-app review flow can't be shown.
 */
class FallbackAction : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        val market = Uri.parse("market://details?id=${activity.packageName}")
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, market))
        } catch (e: ActivityNotFoundException) {
            // No store app on the device: there is nothing to fall back to.
        }
    }
}
