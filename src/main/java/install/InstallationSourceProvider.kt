package install

import android.content.Context
import android.os.Build

/**
 * Tells which store installed the app, as the package name of the installer.
 */
class InstallationSourceProvider(private val context: Context) {

    /** The installer's package name, or null when unknown (e.g. installed from a file). */
    fun installationSource(): String? =
        try {
            val packageManager = context.packageManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }
}
