/*
 * MainActivity hosts the main screen and keeps the splash screen up until splashFinished emits,
 * which happens when the view model reaches Loaded or consent is granted. Two view-model streams
 * drive startup: uiState triggers the consent check, and liveState triggers loading settings and,
 * once Loaded, opening the requested tab and handling deep links. Intents built by the companion
 * carry "open_tab_action" and a "requested_tab" extra, which openRequestedTab passes to
 * fragmentIntentHandler. Back presses step through navigator and finish the activity when it has
 * nothing left to go back to.
 */
package com.teldevo.ui.screens.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.tracking2.UserPropertiesTracker
import base.activity.BaseScreenActivity
import com.teldevo.feature.conversation.ConversationTab
import com.teldevo.logging.AppErrorCategory
import com.teldevo.ui.screens.main.tabs.OrdersTab
import com.teldevo.ui.screens.main.tabs.SearchTab
import remoteconfig.RemoteConfig
import consent.ConsentProvider
import conversation.ui.ConversationSignOutObserver
import app.build.AppBuildInfo
import app.errors.logging.logException
import dagger.android.HasAndroidInjector
import kotlinx.coroutines.launch
import app.services.LocaleUtils
import app.lifecycle.LayoutIds
import app.locale.LocaleManager
import app.navigation.FragmentIntentHandler
import mainhost.MainViewModelHolder
import app.navigation2.NavigationManagerHolder
import app.navigation2.Navigator
import analytics.RemoteConfigInitializer
import routes.OpenCustomTabRouteFactory
import routes.OrderRoutes
import playservices.errors.ResolvableErrorHandler
import app.injection.SessionCallback
import app.injection.UserSession
import app.session3.MainActivityStartupHandler
import app.session3.MainViewModelFactory2
import app.tracking.AppTrackingInitializer
import app.persistence.UserAgentProvider
import app.activity.ActivityActionStore

class MainActivity : BaseScreenActivity(LayoutIds.main_activity), HasAndroidInjector, NavigationManagerHolder, MainViewModelHolder {
    /**
     * The injected fields are lateinit, so reading one before it is assigned throws rather than
     * returning null.
     */
    lateinit var userSession: UserSession

    lateinit var remoteConfig: RemoteConfig

    lateinit var mainViewModelFactory: MainViewModelFactory2

    lateinit var fragmentIntentHandler: FragmentIntentHandler

    lateinit var attributesTracker: UserPropertiesTracker

    lateinit var splashDataLoader: MainActivityStartupHandler

    lateinit var userAgentProvider: UserAgentProvider

    lateinit var appBuildInfo: AppBuildInfo

    override lateinit var navigationManager: Navigator

    lateinit var trackingProvidersInteractor: AppTrackingInitializer

    lateinit var conversationProviderInteractor: ConversationSignOutObserver

    lateinit var openCustomTabRouteFactory: OpenCustomTabRouteFactory

    lateinit var firebaseRemoteConfigInteractor: RemoteConfigInitializer

    lateinit var consentProvider: ConsentProvider

    lateinit var sessionCallback: SessionCallback

    /** Work posted for the current activity by parts that hold none (Braze's links, deep-link prompts). */
    lateinit var activityActionStore: ActivityActionStore

    /**
     * Assigned in onCreate because its listener calls back into this instance; onActivityResult
     * and onPostResume read it afterwards.
     */
    private lateinit var securityProviderManager: ResolvableErrorHandler

    /**
     * Built by mainViewModelFactory, unlike viewModel, which uses the screen's saved-state factory.
     */
    override val mainViewModel: app.mainviewmodel.MainViewModel by viewModels { mainViewModelFactory }

    /**
     * The factory reads intent.extras when the view model is first accessed, so it sees the intent
     * held at that moment.
     */
    override val viewModel: MainViewModel by viewModels { savedViewModelFactory.createFactory(this, intent.extras) }

    val navigator
        get() = navigationManager

    /**
     * Only ever set to true in this class; the splash exit listener waits on it.
     */
    private val splashFinished = MutableLiveData<Boolean>()

    companion object IntentFactory {
        // The flags clear the existing task, so this activity starts as the root of a fresh task.
        fun createSearchIntentNewTask(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.action = "open_tab_action"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The tab is identified by its class's simple name; fragmentIntentHandler receives the
            // whole extras bundle.
            intent.putExtra("requested_tab", SearchTab::class.java.simpleName)
            return intent
        }

        fun createConversationIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.action = "open_tab_action"
            intent.putExtra("requested_tab", ConversationTab::class.java.simpleName)
            return intent
        }

        // @JvmStatic lets Java callers use MainActivity.createSearchIntent without going through
        // the IntentFactory object.
        @JvmStatic
        fun createSearchIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.action = "open_tab_action"
            intent.putExtra("requested_tab", SearchTab::class.java.simpleName)
            return intent
        }

        fun createOrderDetailsIntent(context: Context, orderDetails: OrderRoutes.OrderDetails): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.action = "open_tab_action"
            intent.putExtra("requested_tab", OrdersTab::class.java.simpleName)
            // Kotlin picks the putExtra overload from the static type, so OrderDetails must be one
            // that Intent accepts, such as Parcelable or Serializable.
            intent.putExtra("key_order_details", orderDetails)
            return intent
        }

        fun createOrdersIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.action = "open_tab_action"
            intent.putExtra("requested_tab", OrdersTab::class.java.simpleName)
            return intent
        }
    }

    /**
     * There are three outcomes. Granted releases the splash and opens the consent landing.
     * Declined opens the tabs. A failure is logged under the consent category and then also opens
     * the tabs, so the user is never left waiting for a consent screen.
     */
    private fun runConsentCheck() {
        lifecycleScope.launch {
            consentProvider.check(onGranted = {
                splashFinished.value = true
                viewModel.openConsentLanding()
            }, onDeclined = {
                viewModel.openTabs()
            }, onFailed = {
                logException(
                    IllegalStateException("Consent check failed. User didn't see consent."),
                    AppErrorCategory.consent()
                )
                viewModel.openTabs()
            })
        }
    }

    private fun openRequestedTab(intent: Intent) {
        // Kotlin's String equals with ignoreCase returns false for a null action, so intents
        // without an action are ignored, as are intents without extras.
        if ("open_tab_action".equals(intent.action, ignoreCase = true) && intent.extras != null) {
            lifecycleScope.launch {
                fragmentIntentHandler.handle(intent.extras!!)
            }
        }
    }

    private fun observeViewModel() {
        // This stream reacts only to CheckConsent. Every other state is handled, or ignored, by
        // the liveState observer below.
        viewModel.uiState.observe(this) {
            when (it) {
                MainViewModel.MainState.CheckConsent -> {
                    runConsentCheck()
                }
                else -> {
                }
            }
        }
        viewModel.liveState.observe(this) { state ->
            when (state) {
                MainViewModel.MainState.LoadSettings -> {
                    // Once settings are available, the locale is applied first, then tracking is
                    // signed out and user properties are reinitialised. onSettingsLoaded comes
                    // last, so the view model advances only after those steps.
                    splashDataLoader.ensureSettingsLoaded(this, viewModel.viewModelScope) {
                        val locale = LocaleUtils.parseLocale(environmentSettings.language)
                        LocaleManager.getInstance().updateLocale(this, locale)
                        trackingProvidersInteractor.onSignOut(this)
                        attributesTracker.reinitialize()
                        viewModel.onSettingsLoaded()
                    }
                }
                MainViewModel.MainState.Loaded -> {
                    // The splash is released before the tab opens and the deep link is handled, so
                    // both take effect on the visible screen.
                    splashFinished.value = true
                    openRequestedTab(intent)
                    splashDataLoader.handleDeepLink(this)
                    trackingProvidersInteractor.initializeAppsFlyer(lifecycleScope)
                }
                else -> {
                }
            }
        }
    }

    // Keeps the splash screen on top until splashFinished emits.
    private fun setupExitAnimation(screen: SplashScreen) {
        // This listener is installed only when savedInstanceState is null. On a recreated activity
        // the splash exits without waiting.
        screen.setOnExitAnimationListener { provider ->
            splashFinished.observe(this) {
                // Below API 33 the icon fades to alpha 0 over 200 ms before the splash is removed.
                // From API 33 it is removed at once.
                if (Build.VERSION.SDK_INT < 33) {
                    provider.iconView.animate().setDuration(200L).alpha(0f).withEndAction {
                        provider.remove()
                    }.start()
                } else {
                    provider.remove()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is marked on the security handler before the result is forwarded to
        // activityResultController inside a coroutine.
        securityProviderManager.markResolutionStarted(requestCode)
        lifecycleScope.launch {
            @Suppress("DEPRECATION")
            activityResultController.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // goBack returning false means the navigator has no step left, so the activity finishes.
        if (!navigator.goBack()) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires installSplashScreen before super.onCreate, so the
        // order here matters.
        val screen = installSplashScreen()
        if (savedInstanceState == null) {
            setupExitAnimation(screen)
        }

        super.onCreate(savedInstanceState)
        // On the tabs, back through the dispatcher (the system's, a screen's close) takes the
        // navigator's step as the back key does: the fragment manager would pop the tabs themselves.
        // Above them it pops the screen shown.
        val tabsBack = object : OnBackPressedCallback(true) {
            @Suppress("DEPRECATION")
            override fun handleOnBackPressed() = this@MainActivity.onBackPressed()
        }
        onBackPressedDispatcher.addCallback(this, tabsBack)
        // Example: with 2 back-stack entries, the callback is disabled and the fragment manager
        // pops the top screen. Once the count drops back to 1, the callback takes over again.
        supportFragmentManager.addOnBackStackChangedListener { tabsBack.isEnabled = supportFragmentManager.backStackEntryCount <= 1 }

        // The listener defers resolution until the activity is resumed, using the intent code it
        // receives.
        securityProviderManager = ResolvableErrorHandler(object : ResolvableErrorHandler.UserResolvableErrorListener {
            override fun onUserResolvableError(intentCode: Int) {
                securityProviderManager.resolveWhenResumed(this@MainActivity, intentCode)
            }
        })
        // This runs on every onCreate, including recreation after a configuration change.
        securityProviderManager.requestErrorResolution(this)
        conversationProviderInteractor.start()
        observeViewModel()
        // Each action posted to the store is handled with this activity as its host.
        activityActionStore.activityActions.observeData { it.handle(this) }

        // The remote config fetch is started last, after the observers and the security check are
        // in place.
        firebaseRemoteConfigInteractor.fetchConfig()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, such as the one made when Loaded arrives, see
        // this new intent instead of the launching one.
        setIntent(intent)
        // Unlike the first launch, the requested tab opens here without waiting for the Loaded
        // state.
        openRequestedTab(intent)
        splashDataLoader.handleDeepLink(this)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Called on every resume, after any pending resolution has had a chance to start in the
        // resume step.
        securityProviderManager.dismissErrorResolution(this)
    }
}
