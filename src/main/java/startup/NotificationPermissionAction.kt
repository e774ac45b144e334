/*
 * Asks for the notification permission through the activity's launcher when it is not yet granted,
 * on Android 13 (TIRAMISU) or later. On older versions it does nothing.
 */
package startup

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.navigation4.ActivityAction
import com.teldevo.feature.shared.base.activity.BaseActivity

class NotificationPermissionAction() : ActivityAction {

    override fun handle(activity: BaseActivity) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so earlier devices skip
        // both the check and the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationPermissionState = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            )
            if (notificationPermissionState != PackageManager.PERMISSION_GRANTED) {
                activity.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
}
