package ui.shared.composition

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.errors.logging.logException
import com.teldevo.ui.shared.composition.SharedErrorCategory
import java.net.ConnectException
import ui.webview.BaseWebViewClient

/**
 * WebViewClient that lets the commands of a [UrlCommandDispatcher] decide on navigation and
 * page events before they are processed, e.g. to handle a url instead of loading it in the
 * webview. Non-network links are opened with an external activity.
 */
open class CommandWebViewClient(private val commandsManager: UrlCommandDispatcher) : BaseWebViewClient() {

    /** Last url that failed to load in the main frame; reset when a page starts */
    private var failedUrl: String? = null

    /**
     * The url!! throws if the platform passes null. A Cancel from any command skips the base
     * handling.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        when (commandsManager.dispatchVisitedHistory(url!!, isReload)) {
            UrlCommandDispatcher.CommandResult.Continue -> {
                super.doUpdateVisitedHistory(view, url, isReload)
            }
            UrlCommandDispatcher.CommandResult.Cancel -> {
                Unit
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // A main frame error during this load sets failedUrl, so the failure page is not
        // dispatched to the commands.
        if (failedUrl == null) {
            when (commandsManager.dispatchUrl(url!!)) {
                UrlCommandDispatcher.CommandResult.Continue -> {
                    super.onPageFinished(view, url)
                }
                UrlCommandDispatcher.CommandResult.Cancel -> {
                    // Unit
                }
            }
        } else {
            // otherwise we block a failure url from being shown/pushed to commands
            super.onPageFinished(view, url)
        }
    }


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // This is reset before dispatch, so an error from the previous load does not suppress this
        // page's dispatch.
        failedUrl = null
        when (commandsManager.dispatchPageFinished(url!!)) {
            UrlCommandDispatcher.CommandResult.Continue -> {
                super.onPageStarted(view, url, favicon)
            }
            UrlCommandDispatcher.CommandResult.Cancel -> {
                Unit
            }
        }
    }

    /**
     * Remembers a failed main frame load, so that onPageFinished does not pass the failed
     * page to the commands.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // An error without request or error details is neither remembered nor logged.
        if (request != null && error != null) {
            reportLoadError(
                error.errorCode, error.description.toString(), request.url.toString(),
                request.isForMainFrame
            )
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        super.onReceivedSslError(view, handler, error)
        // SSL errors carry no frame information, so they are always treated as main frame
        // failures.
        reportLoadError(
            error.primaryError, "Received an SSL error.", error.url,
            isForMainFrame = true
        )
    }

    private fun reportLoadError(
        errorCode: Int,
        errorDescription: String,
        failingUrl: String,
        isForMainFrame: Boolean
    ) {
        // Subresource failures are neither remembered nor logged.
        if (isForMainFrame) {
            failedUrl = failingUrl
            val logMessage = "Failed to load the requested URL. Error: " +
                    "$errorCode - $errorDescription; " +
                    "Failing url: $failingUrl"

            // The ConnectException wraps the error code, the description and the url, so the
            // failure is logged as an exception.
            logException(ConnectException(logMessage), SharedErrorCategory.category)
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val context: Context? = view?.context
        val url = request?.url
        // Commands are asked first; a Cancel means the WebView must not load the url.
        if (url != null && commandsManager.dispatchUri(url) == UrlCommandDispatcher.CommandResult.Cancel) {
            // a command cancelled loading this url
            return true
        }
        // Non-network schemes are consumed here, so the base client only sees http and https urls.
        return if (url != null && context != null && openExternalLink(context, url.toString())) {
            true
        } else super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * We open external links e.g. 'mailto:' or 'tel:'. We can't handle them in the WebView so
     * we will open them with Android capabilities.
     */
    private fun openExternalLink(context: Context, url: String): Boolean {
        // This returns true even when no activity handles the url, so the WebView never tries to
        // load it; the failure is only logged.
        return if (!URLUtil.isNetworkUrl(url)) {
            try {
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
            } catch (exception: ActivityNotFoundException) {
                logException(exception, SharedErrorCategory.category)
            }
            true
        } else {
            false
        }
    }
}
