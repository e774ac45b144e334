package com.teldevo

import android.app.Application
import android.content.Context
import app.build.AppBuildInfo
import app.coroutines.AppCoroutineScope
import app.html.HtmlErrorHandler
import app.html.HtmlEventCollector
import app.injection.AbTestStorageFactory
import app.injection.AbTestsManager
import app.injection.ApiFactory
import app.injection.ContactFormInputItemFactory
import app.injection.CountryStorageUpdaterFactory
import app.injection.CurrencyStorageUpdaterFactory
import app.injection.EnvironmentLogTreeFactory
import app.injection.EnvironmentProviderFactory
import app.injection.Formatter
import app.injection.LocalConfig
import app.injection.MarketSettingsImplFactory
import app.injection.ReaderFactory
import app.injection.RepositoryFactory
import app.injection.SdkAuthenticationHandler
import app.injection.SyncFactory
import app.injection.UserSession
import app.injection.UserSource
import app.injection.UserSourceFactory
import app.activity.ActivityActionStore
import app.lifecycle.AppLifecycleObserver
import app.performance.PerformanceEventSubmitter
import app.performance.PerformanceMetricsProcessor
import app.persistence.AppPersistentState
import app.persistence.UserAgentProvider
import app.remoteconfig.AppSettingsStorage
import app.remoteconfig.ConfigProviderFactory
import app.remoteconfig.ConfigValueResolver
import app.remoteconfig.LocalConfigStorage
import app.remoteconfig.RemoteSettingsProvider
import app.remoteconfig.ResourceConfigProvider
import app.remoteconfig.SdkConfigProvider
import app.remoteconfig.StorageConfigProvider
import app.session.PreferenceUserSession
import app.session.UserSessionDelegate
import app.storage.SharedPreferencesStorage
import app.tracking.AppTrackingInitializer
import app.tracking.ProcessDeathChecker
import app.tracking.TrackingHub
import app.tracking.storage.EventStorage
import app.tracking2.UserPropertiesTracker
import app.tracking3.SnowplowEventConsumer
import credentials.NoCredentialStore
import environment.EnvironmentSettings
import identity.NoIdentityProvider
import install.InstallationSourceProvider
import kotlinx.serialization.json.Json
import logging.CrashlyticsTree
import logging.SnowplowTree
import remoteconfig.RemoteConfig
import theme.AppThemeInteractor
import theme.CurrentThemeInteractor
import tracking.Tracker

/**
 * The app's composition root: each object is created once, on first use, from the classes the
 * app's injection factories name; the inject methods fill the @Inject fields of the objects that
 * Android creates (the Application, activities, fragments).
 */
internal class AppGraph(private val application: Application) : AppComponent {

    private fun storage(name: String) =
        SharedPreferencesStorage(application.getSharedPreferences(name, Context.MODE_PRIVATE))

    private val scope by lazy { AppCoroutineScope() }
    private val appBuildInfo by lazy { AppBuildInfo(AppBuildInfo.PRODUCTION) }
    private val localConfig by lazy { LocalConfig(application) }
    private val environmentStorage by lazy { RepositoryFactory.newInstance(storage("environment")) }
    private val abTestStorage by lazy { AbTestStorageFactory.newInstance(storage("ab_tests")) }
    private val appPersistentState by lazy { AppPersistentState(application) }
    private val installationSourceProvider by lazy { InstallationSourceProvider(application) }
    private val activityActionStore by lazy { ActivityActionStore() }

    private val identityProvider by lazy { NoIdentityProvider() }
    private val credentialStore by lazy { NoCredentialStore() }

    private val userSession: UserSession by lazy {
        PreferenceUserSession(application, localConfig, identityProvider, credentialStore)
    }

    private val environmentProvider by lazy {
        EnvironmentProviderFactory.newInstance(
            localConfig, EnvironmentLogTreeFactory.newInstance(), environmentStorage,
            UserSourceFactory.newInstance(UserSource(storage("user"))), abTestStorage, ApiFactory.newInstance(), userSession,
        )
    }

    private val environmentSettings: EnvironmentSettings by lazy {
        MarketSettingsImplFactory.newInstance(application, environmentProvider, localConfig, environmentStorage)
    }

    private val environmentChangeHandler by lazy {
        SyncFactory.newInstance(
            environmentProvider, scope, environmentStorage,
            ContactFormInputItemFactory.newInstance(abTestStorage),
            CountryStorageUpdaterFactory.newInstance(environmentStorage),
            CurrencyStorageUpdaterFactory.newInstance(environmentStorage),
            ReaderFactory.newInstance(environmentStorage),
        )
    }

    private val abTestsManager by lazy { AbTestsManager(environmentProvider, abTestStorage) }

    /** The remote name of a feature is its key. */
    private val featureNames = Formatter { it.getConfig().key }

    private val remoteConfig: RemoteConfig by lazy {
        ConfigValueResolver(
            ConfigProviderFactory.createProvider(
                StorageConfigProvider(AppSettingsStorage(featureNames, LocalConfigStorage(application, featureNames))),
                SdkConfigProvider(RemoteSettingsProvider(environmentProvider), SdkConfigProvider.ExceptionLogger(), featureNames),
                ResourceConfigProvider(application),
                appBuildInfo,
            ),
        )
    }

    /** The local sink of tracking events, read by the Snowplow consumer. */
    private val eventStorage by lazy { EventStorage() }
    private val tracker: Tracker by lazy { TrackingHub(eventStorage, Json) }
    private val snowplowEventConsumer by lazy { SnowplowEventConsumer(eventStorage) }

    private val appThemeInteractor by lazy { AppThemeInteractor(UserSessionDelegate(userSession), remoteConfig) }
    private val currentThemeInteractor by lazy {
        CurrentThemeInteractor(appThemeInteractor, application.resources, buildversion.ComparisonManager())
    }

    private val userAgentProvider by lazy {
        UserAgentProvider(application, appPersistentState, application.getString(R.string.user_agent_format))
    }

    private val performance by lazy { PerformanceEventSubmitter(PerformanceMetricsProcessor(tracker)) }

    private val appLifecycleObserver by lazy {
        AppLifecycleObserver(
            environmentSettings, wishList, performance, ordersFeed, customerSupport,
            ProcessDeathChecker(ProcessDeathChecker.ProcessDeathHandler(tracker)), searchStateManager,
        )
    }

    private val userPropertiesTracker by lazy {
        UserPropertiesTracker(tracker, environmentSettings, appPersistentState, userSession)
    }

    private val htmlEventCollector by lazy {
        HtmlEventCollector(environmentProvider, scope, HtmlErrorHandler(), userSession, activityActionStore)
    }

    override fun inject(instance: Any) {
        when (instance) {
            is MainApplication -> inject(instance)
        }
    }

    private fun inject(app: MainApplication) {
        app.localConfig = localConfig
        app.hostConfig = remoteConfig
        app.userSession = userSession
        app.environmentSettings = environmentSettings
        app.appPersistentState = appPersistentState
        app.userAgent = userAgentProvider
        app.currentThemeInteractor = currentThemeInteractor
        app.snowPlowEventConsumer = snowplowEventConsumer
        app.abTestsManager = abTestsManager
        app.appStateHandler = appLifecycleObserver
        app.remoteConfig = environmentChangeHandler
        app.crashlyticsTree = CrashlyticsTree()
        app.snowplowTree = SnowplowTree(snowplowEventConsumer)
        app.tracker = tracker
        app.trackingProvidersInteractor = appTrackingInitializer
        app.appThemeInteractor = appThemeInteractor
        app.sdkInterceptorHandler = htmlEventCollector
        app.sdkAuthenticationHandler = SdkAuthenticationHandler(userSession)
        app.attributesTracker = userPropertiesTracker
        app.installationSourceProvider = installationSourceProvider
    }

    override fun getStorage(): Tracker = tracker

    override fun getSessionStore(): RemoteConfig = remoteConfig

    override fun getApiClient(): EnvironmentSettings = environmentSettings

    override fun getAnalytics(): LocalConfig = localConfig
}
