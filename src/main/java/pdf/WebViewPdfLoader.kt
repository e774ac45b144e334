/*
 * Loads a URL into a WebView and suspends the calling coroutine until the page signals that it is
 * ready. loadPage enables JavaScript and DOM storage, installs ReadyCallbackClient and exposes
 * CallbackBridge under the name "Callback". After the first page finish, the client injects a
 * script that waits for the download-button element and then calls Callback.readyToPrint, which
 * resumes the coroutine.
 */
package pdf

import pdfexport.PdfPageLoader
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WebViewPdfLoader: PdfPageLoader {
    private fun createWebViewClient(): WebViewClient = ReadyCallbackClient()

    // Suspends until the loaded page reports through the "Callback" bridge that it is ready to print.
    override suspend fun loadPage(view: WebView, url: String)  {
        // The continuation is handed only to the bridge, so the coroutine resumes only when page
        // JavaScript calls readyToPrint.
        suspendCoroutine<Unit> { coroutine ->
            with(view) {
                settings.domStorageEnabled = true
                settings.javaScriptEnabled = true
                webViewClient = createWebViewClient()
                // Registered before loadUrl so that the page being loaded already has the Callback
                // object when the injected script runs.
                addJavascriptInterface(CallbackBridge(coroutine), "Callback")
                loadUrl(url)
            }
        }
    }

    class CallbackBridge(private val continuation: Continuation<Unit>) {
        @JavascriptInterface
        fun readyToPrint() {
            // The injected script calls this once per injection, because the observer disconnects
            // itself before calling.
            continuation.resume(Unit)
        }
    }

    class ReadyCallbackClient: WebViewClient() {
        /**
         * Kept per client instance, and loadPage creates a fresh client each call, so the flag
         * limits injection to the first finished page of that load.
         */
        private var pageLoaded = false

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)

            if (pageLoaded) {
                return
            }

            // Waits for the download button to appear in the DOM, then notifies the bridge once.
            view.evaluateJavascript(
                """(function() {
    function listen() {
        var currentNode = document.querySelector('[data-test="public-booking-details-download-button"]');
        if (currentNode) {
            Callback.readyToPrint();
            return;
        }
        new MutationObserver(function(mutationList, observer) {
            var elementNode = document.querySelector('[data-test="public-booking-details-download-button"]');
            if (elementNode) {
                this.disconnect();
                Callback.readyToPrint();
            }
        }).observe(document.body, {
            attributes: false,
            childList: true,
            subtree: true }
        );
    }
    listen();
 })();""", null)
            // Set after injecting, so later onPageFinished calls, such as those from redirects or
            // reloads, do not add further observers.
            pageLoaded = true
        }
    }
}
