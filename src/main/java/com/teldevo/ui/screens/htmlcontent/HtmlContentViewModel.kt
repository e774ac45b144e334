/*
 * Listens to WebView HTTP traffic and holds the error and progress state that the activity
 * observes. Every request and response is logged. A POST response on the captcha path finishes the
 * screen. Back and finishing both navigate with FinishAction and return true. reportLoadFailure
 * logs an exception and stores it in error, which the activity shows as a snackbar.
 */
package com.teldevo.ui.screens.htmlcontent

import androidx.databinding.ObservableField
import app.base.BaseViewModel
import app.logging.Logger
import app.navigation6.FinishAction
import app.errors.logging.logException
import app.tracking.TrackScreen
import tracking.Tracker
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.webview.WebViewLifecycleBinder

@TrackScreen(TrackingScreen.HTML_CONTENT)
class HtmlContentViewModel(tracker: Tracker) : BaseViewModel(tracker), WebViewLifecycleBinder.HtmlRequestListener {
    override fun onHttpRequest(method: String, url: String) {
        Logger.i("Handling HTTP request: [%s] %s", method, url)
    }

    override fun onHttpResponse(method: String, url: String) {
        Logger.i("Handling HTTP response: [%s] %s", method, url)

        // The check uses exact string equality, so the url must be exactly "/captcha"; a full URL
        // that includes a scheme and host does not match.
        if (method == METHOD_POST && url == CAPTCHA_PATH) {
            Logger.i("Detected an HTTP response indicating a CAPTCHA being solved. Exiting current flow.")

            navigate(FinishAction())
        }
    }

    override fun isFinishing(): Boolean {
        navigate(FinishAction())

        return true
    }

    override fun onBackPressed(): Boolean {
        navigate(FinishAction())

        return true
    }

    @JvmField
    val error = ObservableField<Exception>()

    /**
     * Progress starts at 0, and each setProgress call overwrites the stored value.
     */
    @JvmField
    val progress = ObservableField<Int>(0)

    /**
     * The same exception is both logged and published through error, and setting it is what makes
     * the activity's subscriber display it.
     */
    fun reportLoadFailure() {
        val error = IllegalArgumentException("HTML content failed to be loaded.")

        error.logException(AppErrorCategory.webView())

        this.error.set(error)
    }

    fun setProgress(progress: Int) {
        this.progress.set(progress)
    }
}

private const val METHOD_POST = "POST"
private const val CAPTCHA_PATH = "/captcha"
