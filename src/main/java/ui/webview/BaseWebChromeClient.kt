package ui.webview

import android.webkit.WebChromeClient

/**
 * Base of the app's web chrome clients, keeping the platform's default handling for every event.
 */
open class BaseWebChromeClient : WebChromeClient()
