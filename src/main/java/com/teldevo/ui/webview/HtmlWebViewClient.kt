package com.teldevo.ui.webview

import admin.AdminServerSettings
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.teldevo.ui.screens.htmlcontent.HtmlContentViewModel
import ui.webview.BaseWebViewClient

/**
 * Web view client of the HTML content screen: installs the request hook of [lifecycleBinder] on
 * every loaded page, reports a failed main page load to the view model and answers the login
 * prompt of a protected test server with the stored admin server login.
 */
class HtmlWebViewClient(
    private val viewModel: HtmlContentViewModel,
    private val lifecycleBinder: WebViewLifecycleBinder,
    private val adminServerSettings: AdminServerSettings,
) : BaseWebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        lifecycleBinder.installHook(view)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Failing sub-resources (images, scripts) leave the page usable, so only the main frame counts.
        if (request.isForMainFrame) {
            viewModel.reportLoadFailure()
        }
    }

    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String?, realm: String?) {
        val username = adminServerSettings.username
        val password = adminServerSettings.password
        if (username != null && password != null && host != null && host == adminServerSettings.host) {
            handler.proceed(username, password)
        } else {
            // Without a stored login for this host the request is cancelled, as the platform does by default.
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }
}
