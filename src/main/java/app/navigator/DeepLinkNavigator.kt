package app.navigator

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.deeplink.DeepLink

/**
 * Opens [deepLink] in the app afresh, as a new task, so it is read again after a market switch.
 */
class DeepLinkNavigator(private val deepLink: DeepLink) {

    fun navigate(activity: FragmentActivity) {
        val intent = Intent(Intent.ACTION_VIEW, deepLink.uri)
            .setPackage(activity.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }
}
