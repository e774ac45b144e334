package webview

import admin.AdminServerSettings
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.teldevo.ui.screens.browser.components.BrowserHistoryJsInterface
import ui.webview.BaseWebViewClient
import viewmodel.BasicBrowserViewModel

/**
 * Web view client of the in-app browser: each loaded page reports its history to the view model,
 * a page that fails to load is reported, and the admin server's login answers its login requests.
 */
class BrowserWebViewClient(
    private val adminServerSettings: AdminServerSettings,
    private val viewModel: BasicBrowserViewModel,
    private val historyJsInterface: BrowserHistoryJsInterface,
) : BaseWebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        historyJsInterface.installHistoryHook(view)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) viewModel.reportLoadFailure(request.url.toString())
    }

    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String?, realm: String?) {
        val username = adminServerSettings.username
        val password = adminServerSettings.password
        if (username != null && password != null && host != null && host == adminServerSettings.host) {
            handler.proceed(username, password)
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }
}
