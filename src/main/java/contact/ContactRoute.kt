package contact

import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute

/** Ways to write to the app's team outside the app. */
sealed class ContactRoute : BaseRoute() {

    /** An e-mail to the address [toRes], with [ccRes] in copy, in the user's mail app. */
    class EmailContact(@StringRes private val toRes: Int, @StringRes private val ccRes: Int) : ContactRoute() {
        override fun navigate(activity: FragmentActivity) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(toRes)))
                .putExtra(Intent.EXTRA_CC, arrayOf(activity.getString(ccRes)))
            activity.startActivity(Intent.createChooser(intent, null))
        }
    }
}
