/*
 * Starts an ACTION_VIEW intent for the given Uri, so whatever app handles it opens the link. Any
 * exception from starting it, such as no handling app, is logged under navigation and swallowed,
 * so the current screen stays as it is.
 */
package app.navigation6

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.errors.logging.logException
import app.navigation3.BaseRoute
import com.teldevo.logging.AppErrorCategory

class ViewUriAction(
    private val uri: Uri,
) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
        } catch (exception: Exception) {
            exception.logException(AppErrorCategory.navigation)
        }
    }
}
