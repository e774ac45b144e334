/*
 * Resolves a URI into a route through the deep link router and navigates the activity there,
 * sending failures to the error callback.
 */
package startup

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.deeplink.DeepLink
import app.deeplink.DeepLinkRouter
import app.flow.withErrorHandler
import app.navigation4.ActivityAction
import com.teldevo.feature.shared.base.activity.BaseActivity
import app.navigation3.NavigationRoute
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

class DeepLinkAction(
    private val deepLinkRouter: DeepLinkRouter,
    private val uri: Uri,
    private val onErrorCompletion: (Throwable) -> Unit,
) : ActivityAction {

    override fun handle(activity: BaseActivity) {
        // Runs in the activity's lifecycle scope, so resolution and navigation are cancelled once
        // the activity is destroyed.
        activity.lifecycleScope.launch {
            // The DeepLink carries null as its second value, and each emitted route is cast to
            // NavigationRoute before navigating.
            deepLinkRouter.resolve(
                activity,
                DeepLink(uri, null)
            ).asFlow().withErrorHandler(false, onErrorCompletion)
                .collect { route ->
                    (route as NavigationRoute).navigate(activity)
                }
        }
    }
}
