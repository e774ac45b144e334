package com.teldevo.ui.webview

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView

/**
 * Reports the HTTP requests a page makes through XMLHttpRequest to a [HtmlRequestListener]: the
 * request when it is sent and the response when it has loaded, each with its method and url as
 * the page passed them (so a relative url stays relative).
 *
 * [attach] registers the bridge with the WebView; [installHook] must run after each page load,
 * since the hook lives in the page's window.
 */
class WebViewLifecycleBinder private constructor(private val listener: HtmlRequestListener) {

    interface HtmlRequestListener {
        fun onHttpRequest(method: String, url: String)

        fun onHttpResponse(method: String, url: String)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun attach(webView: WebView) {
        // The name must stay "HtmlRequests", because the script in installHook calls it.
        webView.addJavascriptInterface(this, BRIDGE_NAME)
    }

    fun installHook(webView: WebView) {
        webView.evaluateJavascript(HOOK_SCRIPT, null)
    }

    /**
     * Called from page JavaScript on a WebView background thread; the listener is called on the
     * main thread.
     */
    @JavascriptInterface
    fun request(method: String, url: String) {
        mainHandler.post { listener.onHttpRequest(method.uppercase(), url) }
    }

    @JavascriptInterface
    fun response(method: String, url: String) {
        mainHandler.post { listener.onHttpResponse(method.uppercase(), url) }
    }

    companion object {
        private const val BRIDGE_NAME = "HtmlRequests"

        // Wraps XMLHttpRequest.open and send once per page: open remembers method and url, send
        // reports the request and a load listener reports the response.
        private const val HOOK_SCRIPT =
            "(function(x){if(x.__htmlRequestsHooked)return;x.__htmlRequestsHooked=true;" +
                "var o=x.open,s=x.send;" +
                "x.open=function(m,u){this.__m=String(m);this.__u=String(u);return o.apply(this,arguments)};" +
                "x.send=function(){var r=this;$BRIDGE_NAME.request(r.__m,r.__u);" +
                "r.addEventListener('load',function(){$BRIDGE_NAME.response(r.__m,r.__u)});" +
                "return s.apply(this,arguments)}})(XMLHttpRequest.prototype)"

        fun create(listener: HtmlRequestListener): WebViewLifecycleBinder = WebViewLifecycleBinder(listener)
    }
}
