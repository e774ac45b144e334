/*
 * Runs the main screen's startup sequence: the environment is initialized, launch timing is
 * reported, and then the caller's callback runs, with a retry dialog shown when this fails.
 * ensureSettingsLoaded and onRetryClicked call each other through the dialog, so each failure
 * shows one non-cancellable dialog and each retry starts a new attempt in the same scope.
 * handleDeepLink is separate and forwards only intents whose data carries a scheme.
 */
package app.session3

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.logging.AppErrorCategory
import com.teldevo.ui.screens.main.MainActivity
import app.resources.StringResources
import deeplinks.DeepLinkHandler
import environment.EnvironmentInitializer
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import launch.LaunchState
import app.performance.Performance
import app.performance.PerformanceEvent
import platform.Analytics
import app.lifecycle.StyleIds
import java.util.concurrent.CancellationException

class MainActivityStartupHandler(
    private val performance: Performance,
    private val environmentInitializer: EnvironmentInitializer,
    private val mainActivityDeepLinkHandler: DeepLinkHandler,
) {

    fun ensureSettingsLoaded(
        activity: BaseActivity,
        coroutineScope: CoroutineScope,
        onSettingsLoaded: () -> Unit,
    ) {
        coroutineScope.launch {
            try {
                environmentInitializer.initialize()
                reportLaunchPerformance()
                // The callback runs only after initialize returns; an exception thrown by the
                // callback itself also lands in the catch below and shows the dialog.
                onSettingsLoaded()
            } catch (e: Exception) {
                // When the scope is cancelled, the attempt ends silently and no dialog is shown.
                if (e is CancellationException) {
                    // no-op
                } else {
                    showNetworkErrorDialog(
                        activity = activity,
                        e = e,
                        onSettingsLoaded = onSettingsLoaded,
                        coroutineScope = coroutineScope,
                    )
                }
            }
        }
    }

    private fun reportLaunchPerformance() {
        Analytics.getInstance().track(Analytics.STARTUP)
        // Timing is reported only when a start time was recorded; a start at 1000 ms and a current
        // time of 3500 ms give a 2500 ms event, and LaunchState is reset afterwards.
        if (LaunchState.getInstance().hasStartTime()) {
            performance
                .submit(
                    PerformanceEvent.builder()
                        .startTime(LaunchState.getInstance().getStartTime())
                        .endTime(System.currentTimeMillis())
                        .build(),
                )
            LaunchState.getInstance().reset()
        }
    }

    private fun showNetworkErrorDialog(
        activity: BaseActivity,
        e: Throwable,
        onSettingsLoaded: () -> Unit,
        coroutineScope: CoroutineScope,
    ) {
        e.logException(subcategory = AppErrorCategory.startup())
        val uiError = ErrorLocalizer.localize(activity, e)
        val builder =
            MaterialAlertDialogBuilder(activity, StyleIds.Htg_Alert_Dialog_Light)
                .setTitle(uiError.title)
                .setMessage(uiError.getLocalizedMessage())
                .setPositiveButton(
                    activity.getString(StringResources.app_list_networkproblem_button),
                ) { dialog, which ->
                    onRetryClicked(activity, coroutineScope, onSettingsLoaded, dialog, which)
                }
        val dialog = builder.create()
        // Not cancelable, so the retry button is the only way to close the dialog.
        dialog.setCancelable(false)
        if (!activity.isFinishing) {
            dialog.show()
        }
    }

    private fun onRetryClicked(
        activity: BaseActivity,
        coroutineScope: CoroutineScope,
        onSettingsLoaded: () -> Unit,
        dialog: DialogInterface,
        which: Int,
    ) {
        // Launches a fresh attempt with the same arguments; if it fails again, a new dialog
        // appears after this one is dismissed.
        ensureSettingsLoaded(
            activity = activity,
            coroutineScope = coroutineScope,
            onSettingsLoaded = onSettingsLoaded,
        )
        dialog.dismiss()
    }

    fun handleDeepLink(activity: MainActivity) {
        val data = activity.intent.data
        // An intent without data gives a null scheme, so nothing is forwarded.
        if (data?.scheme.isNullOrEmpty().not()) {
            mainActivityDeepLinkHandler.handle(activity)
        }
    }
}
