/*
 * Builds a RemoteConfig from four pieces given to ConfigProviderFactory.createProvider: a provider
 * over stored values, an SDK provider reading the EnvironmentProvider's remote settings, a
 * resource provider and an AppBuildInfo. The result is wrapped in ConfigValueResolver. Each case
 * first loads an environment for a locale from the local settings server, started and stopped
 * around every case. It then reads features through isEnabled, isDisabled and the get operator.
 */
package app.remoteconfig

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.build.AppBuildInfo
import app.config.keys.AppFeature
import app.environment.DeviceRegionResolver
import app.environment.EnvironmentFactory
import app.injection.EnvironmentProvider
import app.injection.EnvironmentStorage
import app.injection.Formatter
import app.injection.LocalConfig
import app.storage.SharedPreferencesStorage
import cookies.HttpCookieFactory
import http.HttpEngine
import java.net.URI
import kotlinx.coroutines.runBlocking
import languages.SettingsApi
import model.ClientConfig
import network.BaseUrl
import network.UserAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remoteconfig.RemoteConfig
import remoteconfig.get
import remoteconfig.isDisabled
import remoteconfig.isEnabled
import server.SettingsServer

/**
 * How a feature resolves through ConfigValueResolver wired by ConfigProviderFactory: the remote
 * settings of the loaded environment (the local settings server's remote_config; the de market
 * sets some features), else the defaults of res/values/config_framework.xml; debug builds let a
 * locally stored value win.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val localConfig = LocalConfig(context)
    private val environment = EnvironmentProvider(
        EnvironmentStorage(SharedPreferencesStorage(context.getSharedPreferences("environment", Context.MODE_PRIVATE))),
    )

    /** The remote name of a feature is its key. */
    private val names = Formatter { it.getConfig().key }
    /**
     * One Formatter names features for both storages and for the SDK provider, so a stored value
     * and a remote value of a feature share one name.
     */
    private val stored = AppSettingsStorage(names, LocalConfigStorage(context, names))
    private lateinit var server: SettingsServer

    @Before
    fun startServer() {
        server = SettingsServer.start(URI(localConfig.baseUrl).port)
    }

    @After
    fun stopServer() {
        server.close()
    }

    /**
     * Only the locale varies. runBlocking waits for the settings request, and the loaded settings
     * reach the config through RemoteSettingsProvider over the same EnvironmentProvider.
     */
    private fun load(locale: ClientConfig) = runBlocking {
        environment.load(
            EnvironmentFactory(
                BaseUrl(localConfig.baseUrl), UserAgent("Teldevo/test"), locale, null, null, emptySet(), emptySet(),
                null, SettingsApi(), HttpCookieFactory(), HttpEngine(), DeviceRegionResolver(context),
            ),
        )
    }

    /**
     * Defaults to PRODUCTION. The stored-value case shows DEBUG and INTERNAL letting values from
     * stored win over remote ones.
     */
    private fun remoteConfig(buildType: String = AppBuildInfo.PRODUCTION): RemoteConfig = ConfigValueResolver(
        ConfigProviderFactory.createProvider(
            StorageConfigProvider(stored),
            SdkConfigProvider(RemoteSettingsProvider(environment), SdkConfigProvider.ExceptionLogger(), names),
            ResourceConfigProvider(context),
            AppBuildInfo(buildType),
        ),
    )

    /**
     * Checks one feature of each kind: a boolean both ways, an integer, a string and a map whose
     * default is empty.
     */
    private fun assertDefaults(config: RemoteConfig) {
        assertFalse(config.isEnabled(AppFeature.CheckoutPaymentCustomTab))
        assertTrue(config.isDisabled(AppFeature.CheckoutPaymentCustomTab))
        assertEquals(10, config[AppFeature.PopularOffersCount])
        assertEquals("system", config[AppFeature.AppThemeDefault])
        assertEquals(emptyMap<String, String>(), config[AppFeature.FdStoryId])
    }

    @Test
    fun resourceDefaultsApplyWhenRemoteHasNoValue() {
        // Before the environment is loaded, and with a market whose remote settings lack the keys.
        assertDefaults(remoteConfig())
        // The same defaults before and after loading en-US show that the US market's remote
        // settings set none of these features.
        load(ClientConfig("en", "US"))
        assertDefaults(remoteConfig())
    }

    @Test
    fun remoteValuesWinAndParseByType() {
        load(ClientConfig("de", "DE"))
        val config = remoteConfig()

        assertTrue(config.isEnabled(AppFeature.Rewards))
        assertFalse(config.isDisabled(AppFeature.Rewards))
        // 30 from the de market, not the default of 10.
        assertEquals(30, config[AppFeature.PopularOffersCount])
        assertEquals("dark", config[AppFeature.AppThemeDefault])
        assertEquals(mapOf("de_de" to "story-de"), config[AppFeature.FdStoryId])
        // An unparsable or blank remote value counts as none.
        assertEquals(5, config[AppFeature.PlaceholderInterval])
        assertFalse(config.isEnabled(AppFeature.SignIn))
    }

    @Test
    fun storedValueWinsInDebugBuildsOnly() {
        load(ClientConfig("de", "DE"))
        // Written after the load. Each remoteConfig call below builds a new resolver that reads
        // these stored values.
        stored.put(AppFeature.Rewards, false)
        stored.put(AppFeature.PopularOffersCount, 3)

        assertFalse(remoteConfig(AppBuildInfo.DEBUG).isEnabled(AppFeature.Rewards))
        assertEquals(3, remoteConfig(AppBuildInfo.INTERNAL)[AppFeature.PopularOffersCount])
        // Production ignores the stored false, so Rewards stays enabled by the de market's remote
        // value.
        assertTrue(remoteConfig(AppBuildInfo.PRODUCTION).isEnabled(AppFeature.Rewards))
    }
}
