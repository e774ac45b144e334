/*
 * Keeps app-wide values in a private SharedPreferences file: a launch counter, an optional Braze
 * device id and an install id. Each instance adds one to the counter on the first activity start
 * after it is built. The install id is read once, lazily, and is generated and committed if it is
 * absent.
 */
package app.persistence

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.core.content.edit
import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory
import java.util.UUID
import lifecycle.ActivityCallbacksAdapter

class AppPersistentState(application: Application) {
    private val prefs =
        application.getSharedPreferences(
            PREFS_NAME,
            Context.MODE_PRIVATE
        )

    val isFirstLaunch: Boolean
        get() = prefs.getInt(LAUNCH_COUNT_KEY, 0) <= 1

    val brazeDeviceId: String?
        get() = prefs.getString(BRAZE_DEVICE_ID_KEY, null)
    val launchCount: Int
        get() = prefs.getInt(LAUNCH_COUNT_KEY, 0)

    val installId: String by lazy {
        prefs.getString(INSTALL_ID_KEY, null)
            ?: generateInstallId()
    }

    init {
        application.registerActivityLifecycleCallbacks(
            object :
                ActivityCallbacksAdapter() {
                override fun onActivityStarted(activity: Activity) {
                    // Unregistering first means the callback runs only once per instance, so later
                    // activity starts add no launches.
                    application.unregisterActivityLifecycleCallbacks(this)
                    val launches = prefs.getInt(LAUNCH_COUNT_KEY, 0)
                    prefs.edit { putInt(LAUNCH_COUNT_KEY, launches + 1) }
                }
            }
        )
    }

    private fun generateInstallId(): String {
        val installId = UUID.randomUUID().toString()
        // With commit = true the id is written synchronously, before it is returned.
        prefs.edit(commit = true) { putString(INSTALL_ID_KEY, installId) }
        logException(
            IllegalStateException("Internal install id was generated"),
            AppErrorCategory.general()
        )
        return installId
    }

    fun setBrazeDeviceId(deviceId: String?) {
        prefs.edit { putString(BRAZE_DEVICE_ID_KEY, deviceId) }
    }

    fun hasLaunchedAfter(launches: Int): Boolean {
        return prefs.getInt(LAUNCH_COUNT_KEY, 0) > launches
    }

    companion object {
        private const val PREFS_NAME =
            "app_persistant_state"

        private const val BRAZE_DEVICE_ID_KEY =
            "braze_device_id"
        private const val INSTALL_ID_KEY =
            "install_id"
        private const val LAUNCH_COUNT_KEY =
            "launches"
    }
}
