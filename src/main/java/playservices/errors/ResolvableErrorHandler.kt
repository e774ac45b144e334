/*
 * Asks the provider installer to install or update the security provider and passes failures the
 * user can resolve to a listener. markResolutionStarted sets a flag only for the internal dialog
 * request code. dismissErrorResolution retries the install only while that flag is set and then
 * always clears it.
 */
package playservices.errors

import android.content.Context
import android.content.Intent
import app.lifecycle.ActivityLifecycleEvent
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.teldevo.feature.shared.base.activity.BaseActivity

class ResolvableErrorHandler(
    private val userResolvableErrorListener: UserResolvableErrorListener
) : ProviderInstaller.ProviderInstallListener {
    private var resumedAfterResolution = false

    override fun onProviderInstalled() {}

    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
        // Failures the user cannot resolve are dropped, and the recovery intent is not used.
        if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
            userResolvableErrorListener.onUserResolvableError(errorCode)
        }
    }

    fun requestErrorResolution(context: Context) = ProviderInstaller.installIfNeededAsync(context, this)

    fun dismissErrorResolution(context: Context) {
        if (resumedAfterResolution) {
            ProviderInstaller.installIfNeededAsync(context, this)
        }
        resumedAfterResolution = false
    }

    fun markResolutionStarted(requestCode: Int) {
        if (requestCode == ERROR_DIALOG_REQUEST_CODE) resumedAfterResolution = true
    }

    fun resolveWhenResumed(baseActivity: BaseActivity, requestCode: Int) {
        // Waits for the first lifecycle event and shows the dialog only if that event is a resume.
        val activityResult = baseActivity.lifecycleEvents().blockingFirst()
        if (activityResult === ActivityLifecycleEvent.RESUME) {
            GoogleApiAvailability.getInstance().showErrorDialogFragment(baseActivity, requestCode, ERROR_DIALOG_REQUEST_CODE)
        }
    }

    interface UserResolvableErrorListener {
        fun onUserResolvableError(reason: Int)
    }

    companion object {
        private const val ERROR_DIALOG_REQUEST_CODE = 754
    }
}
