/*
 * Starts the basic browser activity from the given activity with the link, which ReceiptLink
 * builds with a bearer Authorization header, and the tracking screen.
 */
package receipt

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.browser.basic.BasicBrowserActivity
import webview.BrowserLink

/** Shows a payment receipt in the app's browser. */
class PaymentReceiptRoute(private val link: BrowserLink, private val screen: TrackingScreen) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(BasicBrowserActivity.createIntent(activity, link, screen))
    }
}
