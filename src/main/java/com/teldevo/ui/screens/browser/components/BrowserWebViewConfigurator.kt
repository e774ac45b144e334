/*
 * Sets up the browser's WebView and copies stored cookies into the shared cookie store. configure
 * turns on scripts, DOM storage and pop-up windows, and sends downloads to navigation. syncCookies
 * runs on its own and does nothing unless the flag is on.
 */
package com.teldevo.ui.screens.browser.components

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import app.navigation6.ViewUriAction
import app.injection.PowerUser
import routing.RouteSource
import environment.EnvironmentSettings

class BrowserWebViewConfigurator(
    private val navigation: RouteSource,
    private val powerUser: PowerUser,
    private val environmentSettings: EnvironmentSettings,
) {

    fun configure(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
            domStorageEnabled = true
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
        }
        // The WebView does not handle downloads itself: a non-empty URL goes to navigation as a
        // view action, and a null or empty URL is dropped.
        webView.setDownloadListener { url, _, _, _, _ ->
            if (url.isNullOrEmpty().not()) {
                navigation.navigate(ViewUriAction(Uri.parse(url)))
            }
        }
    }

    fun syncCookies() {
        if (powerUser.isEnabled.not()) return
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Session cookies are removed before the stored ones are set. The null argument means no
        // completion callback is given.
        cookieManager.removeSessionCookies(null)
        val domain = environmentSettings.baseUrl
        // Each stored cookie value is set against the base URL, so all of them share that one
        // domain.
        powerUser.cookies.forEach { cookie ->
            cookieManager.setCookie(domain, cookie.value)
        }
        // flush writes the cookie store to persistent storage.
        cookieManager.flush()
    }
}
