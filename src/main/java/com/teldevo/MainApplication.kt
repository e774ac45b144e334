/*
 * Sets up app-wide services when the Android process starts and exposes the dependency component
 * and the running instance to the rest of the app. The fields marked @Inject are read by
 * initializeModules, so they must be filled by then, because reading an unset lateinit field
 * throws. The startup path is attachBaseContext, which adds a log tree, then onCreate, which sets
 * up the error reporter and the locale and then runs initializeModules in a fixed order. The
 * companion object reaches the instance through a field that is set during construction.
 */
package com.teldevo

import tracking.Tracker
import android.content.Context
import android.content.res.Configuration
import app.tracking2.UserPropertiesTracker
import base.BaseApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import remoteconfig.RemoteConfig
import dagger.android.AndroidInjector
import debug.BuildFlags
import debug.ErrorReporter
import debug.Features
import environment.EnvironmentSettings
import app.errors.logging.logException
import app.tracking3.SnowplowEventConsumer
import app.tracking3.SnowplowTracker
import features.FeatureFlags
import app.html.HtmlEventCollector
import app.injection.EnvironmentChangeHandler
import app.injection.LocalConfig
import app.injection.SdkAuthenticationHandler
import app.injection.SessionCallback
import app.injection.UserSession
import install.InstallationSourceProvider
import io.reactivex.Observable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import app.lifecycle.AppLifecycleObserver
import app.services.LocaleUtils
import app.logging.Logger
import logging.CrashlyticsTree
import logging.SnowplowTree
import app.locale.LocaleManager
import app.persistence.AppPersistentState
import app.persistence.UserAgentProvider
import review.ScreenReview
import theme.AppThemeInteractor
import theme.CurrentThemeInteractor
import app.tracking.AppTrackingInitializer
import trees.AppLogTree

open class MainApplication : BaseApplication() {

    @Inject
    lateinit var localConfig: LocalConfig

    @Inject
    lateinit var hostConfig: RemoteConfig

    @Inject
    lateinit var userSession: UserSession

    @Inject
    lateinit var environmentSettings: EnvironmentSettings

    @Inject
    lateinit var appPersistentState: AppPersistentState

    @Inject
    lateinit var userAgent: UserAgentProvider

    @Inject
    lateinit var currentThemeInteractor: CurrentThemeInteractor

    @Inject
    lateinit var snowPlowEventConsumer: SnowplowEventConsumer

    @Inject
    lateinit var abTestsManager: SessionCallback

    @Inject
    lateinit var appStateHandler: AppLifecycleObserver

    @Inject
    internal lateinit var remoteConfig: EnvironmentChangeHandler

    @Inject
    lateinit var crashlyticsTree: CrashlyticsTree

    @Inject
    lateinit var snowplowTree: SnowplowTree

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var trackingProvidersInteractor: AppTrackingInitializer

    @Inject
    lateinit var appThemeInteractor: AppThemeInteractor

    @Inject
    lateinit var sdkInterceptorHandler: HtmlEventCollector

    @Inject
    lateinit var sdkAuthenticationHandler: SdkAuthenticationHandler

    @Inject
    lateinit var attributesTracker: UserPropertiesTracker

    @Inject
    lateinit var installationSourceProvider: InstallationSourceProvider

    /**
     * Returns the lazily built component, so the first call here or through getComponent creates
     * it.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return component
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // Runs before onCreate, so this log tree is already in place for all the later setup
        // steps.
        Logger.plant(AppLogTree(this))
    }

    fun observeAppState(): Observable<*> {
        return appStateHandler.observeAppState()
    }

    /**
     * Asks the lifecycle observer, which is registered in initializeModules. Before that
     * registration, the result depends on what the observer holds.
     */
    fun hasCurrentActivity(): Boolean = appStateHandler.getCurrentActivity() != null

    protected open fun initCrashReporting() {
        // Open so that subclasses can replace it. Test builds skip it entirely.
        if (BuildFlags.isTest()) return

        // The crash event goes through tracker. initializeModules calls initTracker first, so the
        // Snowplow provider is already added when this event is sent.
        if (FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution()) {
            tracker.structured(TrackingScreen.CONFIGURATION)
                .categoryAndAction("error_failure", "error_crash")
                .track()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the locale from environmentSettings on every configuration change and passes
        // it to the LocaleManager singleton, which onCreate initialised through initLogging.
        LocaleManager.getInstance().updateLocale(this, LocaleUtils.fromSettings(environmentSettings))
    }

    override fun onCreate() {
        super.onCreate()
        // Set up before any other step, so errors raised during the rest of startup go through the
        // configured reporter.
        ErrorReporter.get().setup(ErrorReporter.DEFAULT)
        // Calls LocaleManager.init. onConfigurationChanged later relies on
        // LocaleManager.getInstance.
        initLogging()

        initializeModules()
    }

    override fun onTerminate() {
        super.onTerminate()
        // Undoes the subscriptions that attributesTracker.reinitialize set up in
        // initializeModules.
        attributesTracker.clearSubscriptions()
    }

    val currentActivityClass: Class<*>?
        get() {
            // Returns null when no activity is current.
            val activity = appStateHandler.getCurrentActivity()
            return activity?.javaClass
        }

    /**
     * The order matters. The tracker provider is added before crash reporting sends its event. The
     * Rx error handler is installed before the HTML collector and the SDK authentication handler
     * start.
     */
    private fun initializeModules() {
        appThemeInteractor.applyDefaultNightMode()
        appStateHandler.register(this)
        initTracker()
        trackingProvidersInteractor.initialize(this)
        initRxErrorHandler()
        initCrashReporting()
        initLogTrees()
        initDebugTools()
        trackUserSession()
        attributesTracker.reinitialize()
        sdkInterceptorHandler.startCollecting()
        sdkAuthenticationHandler.start()
    }

    private fun initDebugTools() {
        // Screen review is registered only when the feature flag is on and this is not a test
        // build.
        if (FeatureFlags.isEnabled() && !BuildFlags.isTest()) {
            ScreenReview.register(this)
        }
    }

    private fun initLogTrees() {
        // One flag controls both the Crashlytics tree and the Snowplow tree. If both flags disable
        // logging, only the tree added in attachBaseContext stays.
        if (!Features.isCrashlyticsDisabled()) {
            Logger.plant(crashlyticsTree)
            Logger.plant(snowplowTree)
        }

        if (!Features.isRemoteLogDisabled()) {
            Logger.plant(Logger.ErrorTree())
        }
    }

    /**
     * RxJavaPlugins.setErrorHandler sets a single global handler, replacing any earlier one, for
     * errors that RxJava cannot deliver to a subscriber.
     */
    private fun initRxErrorHandler() {
        val errorHandler: (Throwable) -> Unit = fun(throwable: Throwable) {
            // Unwraps UndeliverableException, so the checks below classify the real error rather
            // than the wrapper.
            var errorThrowable = if (throwable is UndeliverableException) throwable.cause!! else throwable
            // IO, interruption and cancellation errors, including a cancellation that appears as
            // the cause, reach the single log call at the end unchanged. They are not rethrown.
            if (errorThrowable is IOException) {
                // logged below as is
            } else if (errorThrowable is InterruptedException || errorThrowable is CancellationException ||
                errorThrowable.cause is CancellationException) {
                // logged below as is
            } else if (errorThrowable is NullPointerException || errorThrowable is IllegalArgumentException) {
                logException(errorThrowable, AppErrorCategory.defaultCategory())
                // Passes the error to the current thread's uncaught exception handler, if one is
                // set. The return that follows stops a second log entry.
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(
                    Thread.currentThread(), errorThrowable
                )
                return
            } else if (errorThrowable is IllegalStateException) {
                logException(errorThrowable, AppErrorCategory.defaultCategory())
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(
                    Thread.currentThread(), errorThrowable
                )
                return
            } else {
                // Any other type is logged wrapped. For example, a custom MyError is logged as a
                // RuntimeException with MyError as its cause.
                errorThrowable = RuntimeException("Undeliverable exception received, not sure what to do", errorThrowable)
            }
            logException(errorThrowable, AppErrorCategory.defaultCategory())
        }
        RxJavaPlugins.setErrorHandler(errorHandler)
    }

    private fun initTracker() {
        if (BuildFlags.isTest()) return

        // Builds the Snowplow provider from ten injected or context values, so all of them must
        // already be filled.
        val loader = SnowplowTracker(
            applicationContext,
            userAgent, userSession, environmentSettings, localConfig,
            appPersistentState, currentThemeInteractor,
            snowPlowEventConsumer, abTestsManager, installationSourceProvider
        )
        tracker.addProvider(loader)
    }

    private fun trackUserSession() {
        val userId = userSession.userId
        // The user id is set only when there is a token and a non-empty id. For example, a token
        // with an empty id leaves the tracker without a user id.
        if (userSession.hasToken() && !userId.isNullOrEmpty()) {
            tracker.setUserId(userId)
        }
    }

    private fun initLogging() {
        LocaleManager.init(this, LocaleUtils.fromSettings(environmentSettings))
    }

    companion object {

        /**
         * Set in init during construction. Until then, requireInstance and getComponent throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: MainApplication

        @JvmStatic
        fun getComponent(): AppComponent {
            return instance.component
        }

        @JvmStatic
        val requireInstance: MainApplication
            get() = instance
    }

    /**
     * The private getter is exposed to Java under the name appComponent.
     */
    @get:JvmName("appComponent")
    private val component by lazy {
        // Kotlin's default lazy is synchronised, so the factory runs once even if several threads
        // ask for the component at the same time.
        AppComponentFactory.get().create(this)
    }

    init {
        instance = this
    }
}
