package com.teldevo.ui.webview

import android.os.Message
import android.webkit.WebView
import com.teldevo.ui.screens.htmlcontent.HtmlContentViewModel
import routes.OpenCustomTabRouteFactory
import ui.shared.composition.NewWindowChromeClient
import ui.webview.BaseWebChromeClient

/**
 * Chrome client of the HTML content screen: reports the load progress to the view model, and
 * opens pages the HTML asks to show in a new window in the browser instead.
 */
class HtmlChromeClient(
    private val viewModel: HtmlContentViewModel,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
) : BaseWebChromeClient() {

    private val newWindowClient = NewWindowChromeClient { url ->
        viewModel.navigate(openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(url)))
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        viewModel.setProgress(newProgress)
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, userGesture: Boolean, resultMsg: Message): Boolean =
        newWindowClient.onCreateWindow(view, isDialog, userGesture, resultMsg)
}
