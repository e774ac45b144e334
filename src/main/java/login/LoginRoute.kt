/*
 * Builds a deep link from the app's configured URL scheme and the login host. It then starts a
 * view intent restricted to this app's package, so no other app can handle the link.
 */
package login

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.R

/**
 * Opens the login screen through the app's own login deep link.
 */
class LoginRoute : BaseRoute() {
    override fun navigate(activity: FragmentActivity) {
        val uri = Uri.Builder()
            .scheme(activity.getString(R.string.local_config_url_scheme))
            .authority(LOGIN_HOST)
            .build()
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(activity.packageName))
    }

    private companion object {
        const val LOGIN_HOST = "login"
    }
}
