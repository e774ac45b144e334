/*
 * Shows a single BrowserLink in a WebView under a toolbar with a close icon, reading the link and
 * a tracking screen from the launching intent. prepare must succeed before createViewModel runs,
 * and the resulting view model then feeds the WebView clients, the configurator and the JS history
 * bridge set up in setupWebView. Load errors from the view model appear as a snackbar that offers
 * a delayed reload. Back presses step through web history only when a remote flag and the view
 * model's history flag both allow it. WebView timers and lifecycle follow the activity's resume,
 * pause and destroy.
 */
package com.teldevo.ui.screens.browser.basic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.locale.LocaleManager
import app.rx.ActivityEvent
import rxextensions.toObservable
import admin.AdminServerSettings
import base.BaseActivity
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.browser.components.BrowserHistoryJsInterface
import com.teldevo.ui.screens.browser.components.BrowserWebViewConfigurator
import com.teldevo.ui.views.ErrorSnackbar
import app.config.keys.AppFeature
import databinding.BasicBrowserActivityBinding
import app.errors.logging.logException
import app.injection.LocalConfig
import app.injection.PowerUser
import app.injection.UserSession
import app.lifecycle.LayoutIds
import app.services.LocaleUtils
import com.teldevo.shared.common.network.NetworkStatus as NetworkState
import remoteconfig.RemoteConfig
import remoteconfig.isFeatureEnabled
import app.resources.DrawableRes
import app.resources.StringResources
import routes.OpenCustomTabRouteFactory
import app.persistence.UserAgentProvider
import viewmodel.BasicBrowserViewModel
import webchrome.BrowserWebChromeClient
import webview.BrowserLink
import webview.BrowserWebViewClient
import javax.inject.Inject

class BasicBrowserActivity : BaseActivity<BasicBrowserActivityBinding, BasicBrowserViewModel>() {

    @Inject
    lateinit var powerUser: PowerUser

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var userSession: UserSession

    @Inject
    lateinit var userAgent: UserAgentProvider

    @Inject
    lateinit var openCustomTabRouteFactory: OpenCustomTabRouteFactory

    /**
     * Set in prepare from the intent and read by createViewModel, so prepare has to run first.
     */
    private lateinit var browserLink: BrowserLink
    private lateinit var trackingScreen: TrackingScreen

    @Inject
    lateinit var adminServerSettings: AdminServerSettings

    @Inject
    lateinit var appSession: LocalConfig

    override fun getLayoutResId(): Int = LayoutIds.basic_browser_activity

    override fun prepare(bundle: Bundle?): Boolean {
        @Suppress("DEPRECATION")
        browserLink = intent.getParcelableExtra<BrowserLink>("browserLink") ?: return false
        // Falls back to HTG_BROWSER when the extra is missing or is not a TrackingScreen.
        trackingScreen = intent.getSerializableExtra("trackingScreen") as? TrackingScreen ?: TrackingScreen.HTG_BROWSER

        return true
    }

    override fun createViewModel(bundle: Bundle?): BasicBrowserViewModel {
        return BasicBrowserViewModel(tracker, browserLink, trackingScreen)
    }

    override fun onBindViewModel(binding: BasicBrowserActivityBinding, viewModel: BasicBrowserViewModel) {
        bindContent(binding, viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Apply the locale from the environment settings
        LocaleManager.getInstance().updateLocale(this, LocaleUtils.fromSettings(environmentSettings))
    }

    override fun goBack() {
        handleBack(BackAction.UP_BUTTON)
    }

    override fun onBackPressed() {
        handleBack(BackAction.BACK_BUTTON)
    }

    private fun handleBack(action: BackAction) {
        // The JmWebModalOverride flag and the view model's hasHistory must both be true before the
        // WebView's own history is consulted.
        val webBackEnabled =
            remoteConfig.isFeatureEnabled(AppFeature.JmWebModalOverride) && viewModel.hasHistory.get()
        // With the flag on, hasHistory true and canGoBack true, the page navigates back inside the
        // WebView. If any one of them is false, the activity takes the button-specific path below.
        if (webBackEnabled && canGoBackInWebView()) {
            binding.wvBrowser.goBack()
        } else if (action == BackAction.BACK_BUTTON) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        } else {
            super.goBack()
        }
    }

    private fun canGoBackInWebView(): Boolean {
        return binding.wvBrowser.canGoBack()
    }

    override fun onResume() {
        super.onResume()

        // resumeTimers acts on every WebView in the process and undoes the pauseTimers call made
        // in onPause.
        binding.wvBrowser.resumeTimers()
        binding.wvBrowser.onResume()
    }

    override fun onPause() {
        currentFocus?.clearFocus()

        binding.wvBrowser.onPause()
        // This pauses JavaScript timers and layout for all WebViews in the process, not just this
        // one. It runs before super.onPause.
        binding.wvBrowser.pauseTimers()

        super.onPause()
    }

    override fun onDestroy() {
        // A failure while destroying the WebView is logged instead of thrown, so super.onDestroy
        // still runs.
        try {
            binding.wvBrowser.destroy()
        } catch (e: Exception) {
            e.logException(AppErrorCategory.general())
        }

        super.onDestroy()
    }

    private fun loadBrowserLink(link: BrowserLink) {
        binding.wvBrowser.loadUrl(link.url.toString(), link.headers)
    }

    private fun bindContent(binding: BasicBrowserActivityBinding, model: BasicBrowserViewModel) {
        val toolbar = binding.toolbar
        setupToolbar(toolbar, true, true, false, DrawableRes.ic_close_24dp)

        setupWebView()

        // distinctUntilChanged stops the same error value from showing a second snackbar in a row.
        // Errors in the stream itself are only logged.
        model.loadError.toObservable()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .distinctUntilChanged()
            .subscribe({ showLoadError(it) }, { it.logException(AppErrorCategory.general()) })

        // The link is loaded last, after setupWebView has set the clients, cookies and JS
        // interface, so the first request already sees them.
        loadBrowserLink(model.browserLink)
    }

    private fun setupWebView() {
        val historyJsInterface = BrowserHistoryJsInterface.create(viewModel)
        binding.wvBrowser.webChromeClient = BrowserWebChromeClient(openCustomTabRouteFactory)
        binding.wvBrowser.webViewClient = BrowserWebViewClient(adminServerSettings, viewModel, historyJsInterface)

        // The custom user agent is applied only when the HtgBrowserUserAgent flag is on. Otherwise
        // the WebView keeps its default.
        if (remoteConfig.isFeatureEnabled(AppFeature.HtgBrowserUserAgent)) {
            binding.wvBrowser.settings.userAgentString = userAgent.buildUserAgent()
        }

        val webViewConfigurator = BrowserWebViewConfigurator(viewModel, powerUser, environmentSettings)
        webViewConfigurator.configure(binding.wvBrowser)
        // Cookies are synced after configure and before bindContent loads any URL.
        webViewConfigurator.syncCookies()
        // The history bridge is registered on the same WebView whose client received it above.
        historyJsInterface.register(binding.wvBrowser)
    }

    private fun showLoadError(error: Exception) {
        // Connectivity decides the message. When online, the generic error is shown with the
        // exception message as the developer message. When offline, the network-problem title and
        // summary are shown.
        val errorMessage = if (NetworkState.isConnected()) {
            LocalizedException.builder(getString(StringResources.app_generic_error))
                .developerMessage(error.message)
                .build()
        } else {
            LocalizedException.builder(getString(StringResources.app_list_networkproblem_summary))
                .title(getString(StringResources.app_list_networkproblem_title))
                .developerMessage("No connection")
                .build()
        }
        ErrorSnackbar.make(binding.container, errorMessage) { view -> retryOnClick(view) }.show()
    }

    private fun retryOnClick(view: View) {
        // The reload runs one second after the tap, posted on the tapped view.
        view.postDelayed({ binding.wvBrowser.reload() }, 1000)
    }

    /**
     * Tells handleBack which fallback to use when the WebView does not go back itself.
     */
    enum class BackAction {
        BACK_BUTTON,
        UP_BUTTON
    }

    companion object {

        /**
         * These extra keys match the ones prepare reads, so renaming one requires renaming the
         * other.
         */
        fun createIntent(context: Context, browserLink: BrowserLink, screen: TrackingScreen): Intent {
            return Intent(context, BasicBrowserActivity::class.java).apply {
                putExtra("browserLink", browserLink)
                putExtra("trackingScreen", screen)
            }
        }
    }
}
