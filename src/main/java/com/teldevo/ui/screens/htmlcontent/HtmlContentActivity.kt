/*
 * Shows an HTML string passed in the launching intent inside a WebView and turns view-model errors
 * into a snackbar with a retry action. The companion builds the intent with the HTML and charset
 * extras. onBindViewModel then sets up the toolbar, the WebView clients and settings, and the
 * error subscription, and loads the content only after all of that. Back presses walk the WebView
 * history before the screen finishes with RESULT_OK. Pause, resume and destroy are forwarded to
 * the WebView.
 */
package com.teldevo.ui.screens.htmlcontent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import base.BaseActivity
import app.injection.PowerUser
import routes.OpenCustomTabRouteFactory
import admin.AdminServerSettings
import app.resources.DrawableRes
import app.resources.StringResources
import app.services.LocaleUtils
import app.config.keys.AppFeature
import app.errors.logging.logException
import app.lifecycle.LayoutIds
import rxextensions.toObservable
import app.locale.LocaleManager
import app.persistence.UserAgentProvider
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import app.rx.ActivityEvent
import app.ui.databinding.HtmlContentBinding
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.shared.common.network.NetworkStatus
import com.teldevo.ui.screens.browser.components.BrowserWebViewConfigurator
import com.teldevo.ui.views.ErrorSnackbar
import com.teldevo.ui.webview.HtmlChromeClient
import com.teldevo.ui.webview.HtmlWebViewClient
import com.teldevo.ui.webview.WebViewLifecycleBinder

class HtmlContentActivity : BaseActivity<HtmlContentBinding, HtmlContentViewModel>() {
    lateinit var remoteConfig: RemoteConfig

    lateinit var userAgent: UserAgentProvider

    lateinit var openCustomTabRouteFactory: OpenCustomTabRouteFactory

    lateinit var adminServerSettings: AdminServerSettings

    lateinit var powerUser: PowerUser

    /**
     * Error callback for the error subscription, so a failure inside the stream is logged under
     * the web-view category.
     */
    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            t.logException(AppErrorCategory.webView())
        }

    }

    private fun loadHtmlContent() {
        // A missing html extra loads an empty page, while a missing charset is passed on as null.
        val htmlContent = intent.getStringExtra(EXTRA_HTML) ?: ""

        val encoding = intent.getStringExtra(EXTRA_CHARSET)

        // The environment base URL gives the loaded data an origin, so relative URLs inside the
        // HTML resolve against that server.
        binding.wvHtmlContent.loadDataWithBaseURL(
            environmentSettings.baseUrl, htmlContent, MIME_TYPE, encoding, null
        )
    }

    private fun setupWebView() {
        // One binder is shared: it is handed to HtmlWebViewClient and attached to the WebView
        // last, after the clients and settings are in place.
        val lifecycleBinder = WebViewLifecycleBinder.create(viewModel)

        val webChromeClient = HtmlChromeClient(viewModel, openCustomTabRouteFactory)

        binding.wvHtmlContent.webChromeClient = webChromeClient

        binding.wvHtmlContent.webViewClient = HtmlWebViewClient(
            viewModel,
            lifecycleBinder,
            adminServerSettings
        )

        // The custom user agent is applied only when the remote feature flag is on; otherwise the
        // WebView keeps its default.
        if (remoteConfig.isEnabled(AppFeature.HtgBrowserUserAgent)) {
            binding.wvHtmlContent.settings.userAgentString = userAgent.buildUserAgent()
        }

        // configure runs before syncCookies on the same configurator instance.
        BrowserWebViewConfigurator(viewModel, powerUser, environmentSettings).apply {
            configure(binding.wvHtmlContent)
            syncCookies()
        }

        lifecycleBinder.attach(binding.wvHtmlContent)
    }

    private fun showError(exception: Exception) {
        // The message depends on connectivity: when connected, the generic error carries the
        // exception's message; when offline, a network title and summary are shown and the
        // original message is replaced by "No connection".
        val error = if (NetworkStatus.isConnected()) {
            LocalizedException
                .builder(getString(StringResources.app_generic_error))
                .exception(exception.message)
                .build()
        } else {
            LocalizedException
                .builder(getString(StringResources.app_list_networkproblem_summary))
                .title(getString(StringResources.app_list_networkproblem_title))
                .exception("No connection")
                .build()
        }

        ErrorSnackbar.make(binding.snackbarContainer, error, this::retryOnClick).show()
    }

    private fun retryOnClick(v: View) {
        // The retry waits 1000 ms, posted on the clicked view, before reloading the WebView.
        v.postDelayed({ reloadPage() }, 1000)
    }

    private fun reloadPage() {
        binding.wvHtmlContent.reload()
    }

    override fun onBindViewModel(binding: HtmlContentBinding, viewModel: HtmlContentViewModel) {
        setupToolbar(
            binding.toolbar,
            true,
            true,
            false,
            DrawableRes.ic_close_24dp
        )

        setupWebView()

        // The subscription ends on DESTROY, and distinctUntilChanged stops an equal error from
        // raising a second snackbar in a row.
        viewModel.error
            .toObservable()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .distinctUntilChanged()
            .subscribe({
                showError(it)
            }, ErrorLogger)

        // Loading comes last so that the clients and the error subscription already exist when the
        // first load events or failures arrive.
        loadHtmlContent()
    }

    override fun onBackPressed() {
        // Back first steps through the WebView history; only with no history left does it set
        // RESULT_OK and close the screen.
        if (binding.wvHtmlContent.canGoBack()) {
            binding.wvHtmlContent.goBack()
        } else {
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun getLayoutResId() = LayoutIds.html_content_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The locale is applied after super.onCreate, using the language taken from the
        // environment settings.
        LocaleManager.getInstance().updateLocale(this, LocaleUtils.fromSettings(environmentSettings))
    }

    override fun onDestroy() {
        // A failure in destroy is logged and swallowed so that super.onDestroy still runs.
        try {
            binding.wvHtmlContent.destroy()
        } catch (exception: Exception) {
            exception.logException(AppErrorCategory.webView())
        }

        super.onDestroy()
    }

    override fun onPause() {
        // Focus is cleared and the WebView and its timers are paused before super; onResume undoes
        // this in reverse order after super.
        currentFocus?.clearFocus()
        binding.wvHtmlContent.apply {
            onPause()
            pauseTimers()
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        binding.wvHtmlContent.apply {
            resumeTimers()
            onResume()
        }
    }

    override fun createViewModel(savedInstanceState: Bundle?) = HtmlContentViewModel(tracker)

    companion object IntentFactory {
        fun createIntent(context: Context, htmlContent: String, charset: String): Intent =
            Intent(context, HtmlContentActivity::class.java).apply {
                putExtra(EXTRA_HTML, htmlContent)
                putExtra(EXTRA_CHARSET, charset)

                // FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a context that is
                // not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
    }
}

private const val EXTRA_HTML = "html"
private const val EXTRA_CHARSET = "charset"
private const val MIME_TYPE = "text/html"
