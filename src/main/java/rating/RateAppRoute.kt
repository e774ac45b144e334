package rating

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.errors.logging.logException
import app.navigation3.BaseRoute
import com.teldevo.logging.AppErrorCategory

/** Opens the app's page in the app store, where the user can rate it. */
class RateAppRoute : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        val uri = Uri.parse("market://details?id=${activity.packageName}")
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            IllegalStateException("No app store can open $uri", e).logException(AppErrorCategory.navigation)
        }
    }
}
