/*
 * Opens the phone dialer with the number filled in. ACTION_DIAL only prefills the number and does
 * not place the call. If no app handles the intent, the error is wrapped, logged under the
 * navigation category, and not rethrown.
 */
package app.navigation6

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.errors.logging.logException
import app.navigation3.BaseRoute
import com.teldevo.logging.AppErrorCategory

class DialPhoneAction(
    private val phone: String,
) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        try {
            // The number is put into the tel: URI as it is, with no formatting or encoding.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            IllegalStateException("Can't open phone dial using $phone!", e).logException(AppErrorCategory.navigation)
        }
    }
}
