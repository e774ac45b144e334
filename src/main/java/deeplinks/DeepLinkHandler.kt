package deeplinks

import app.errors.logging.logException
import app.navigation4.ActivityActionFactory
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.logging.AppErrorCategory

/**
 * Opens the deep link the main activity was started with.
 */
class DeepLinkHandler(
    private val activityActionFactory: ActivityActionFactory,
) {
    fun handle(activity: BaseActivity) {
        val uri = activity.intent.data ?: return
        activityActionFactory
            .create(uri, true) { it.logException(AppErrorCategory.deepLink) }
            .handle(activity)
    }
}
