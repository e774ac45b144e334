package app.support

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.errors.logging.logException
import app.navigation3.BaseRoute
import com.teldevo.logging.AppErrorCategory

/** Routes to customer support outside the app's screens. */
sealed class SupportRoute : BaseRoute() {

    /**
     * Writes an e-mail to customer support ([to], copied to [cc]) in the user's mail app, starting
     * with [body] when given.
     */
    class ContactFormRoute(
        @StringRes private val to: Int,
        @StringRes private val cc: Int,
        private val body: String?,
    ) : SupportRoute() {
        override fun navigate(activity: FragmentActivity) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(to)))
                .putExtra(Intent.EXTRA_CC, arrayOf(activity.getString(cc)))
            body?.takeIf { it.isNotEmpty() }?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.logException(AppErrorCategory.help)
            }
        }
    }
}
