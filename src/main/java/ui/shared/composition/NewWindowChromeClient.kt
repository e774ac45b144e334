package ui.shared.composition

import android.graphics.Bitmap
import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ui.webview.BaseWebChromeClient

/**
 * Handles JavaScript "window.open()" calls. The new window gets its own WebView; the url it
 * tries to load is passed to [onCreateWindowCallback] and that WebView is destroyed.
 */
class NewWindowChromeClient(
    private val onCreateWindowCallback: (url: String) -> Unit
) : BaseWebChromeClient() {
    override fun onCreateWindow(
        view: WebView, isDialog: Boolean, userGesture: Boolean, resultMsg: Message
    ): Boolean {
        val childView = WebView(view.context)
        childView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                onCreateWindowCallback(request.url.toString())
                // The child window only captures the url; returning true keeps it from loading
                // anything.
                view.destroy()
                return true
            }
        }
        // The platform passes a WebViewTransport in obj; sending the message hands the child view
        // to the opener.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = childView
        resultMsg.sendToTarget()
        return true
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        // A non-null bitmap replaces the default poster shown while a video is not playing.
        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
    }
}
