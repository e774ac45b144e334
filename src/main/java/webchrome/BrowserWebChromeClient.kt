package webchrome

import android.os.Message
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import routes.OpenCustomTabRouteFactory
import ui.shared.composition.NewWindowChromeClient
import ui.webview.BaseWebChromeClient

/** Chrome client of the in-app browser: a page the browser is asked to open in a new window opens on its own. */
class BrowserWebChromeClient(
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
) : BaseWebChromeClient() {

    override fun onCreateWindow(view: WebView, isDialog: Boolean, userGesture: Boolean, resultMsg: Message): Boolean =
        NewWindowChromeClient { url ->
            (view.context as? FragmentActivity)?.let {
                openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(url)).navigate(it)
            }
        }.onCreateWindow(view, isDialog, userGesture, resultMsg)
}
