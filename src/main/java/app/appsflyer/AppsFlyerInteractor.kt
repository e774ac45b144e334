package app.appsflyer

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.appsflyer.AppsFlyerLib
import kotlinx.coroutines.launch

/**
 * The app's use of the AppsFlyer SDK, set up with the app's [devKey].
 */
class AppsFlyerInteractor(private val devKey: String) {

    private var application: Application? = null

    fun initialize(application: Application) {
        this.application = application
        AppsFlyerLib.getInstance().init(devKey, null, application)
    }

    /** Starts the SDK's session once [scope] runs; does nothing before [initialize]. */
    fun start(scope: LifecycleCoroutineScope) {
        val app = application ?: return
        scope.launch {
            AppsFlyerLib.getInstance().start(app)
        }
    }

    /** The push token lets AppsFlyer measure uninstalls. */
    fun setPushToken(context: Context, token: String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
    }

    /** Events after a sign-out are no longer tied to the user's id. */
    fun onSignOut(context: Context) {
        AppsFlyerLib.getInstance().setCustomerUserId(null)
    }
}
