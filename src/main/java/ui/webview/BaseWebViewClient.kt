package ui.webview

import android.webkit.WebViewClient

/**
 * Base of the app's web view clients. It keeps the platform's default handling for every event,
 * so subclasses override only what they decide on and call super for the rest.
 */
open class BaseWebViewClient : WebViewClient()
