/*
 * Each case builds an EnvironmentFactory for a locale, an optional auth token and optional A/B
 * settings. It runs EnvironmentProvider.load under runBlocking and checks three things: the
 * returned environment's settings, what EnvironmentStorage kept, and what the provider's store and
 * state hold. A SettingsServer is started before and closed after every case, on the port of
 * LocalConfig's base URL, so the factory's BaseUrl reaches it. The error cases call
 * server.failWith to set the status, content type and body the server answers with.
 */
package app.injection

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.environment.ClickIdGenerator
import app.environment.DeviceRegionResolver
import app.environment.EnvironmentFactory
import app.storage.SharedPreferencesStorage
import com.teldevo.sdk.model.environment.EnvironmentError
import cookies.HttpCookieFactory
import http.HttpEngine
import java.net.URI
import kotlinx.coroutines.runBlocking
import languages.AbTest
import languages.AbTestSettings
import languages.SettingsApi
import model.ClientConfig
import network.AuthToken
import network.BaseUrl
import network.UserAgent
import org.json.JSONException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.RequestInterceptor
import server.SettingsServer

/**
 * The environment load (EnvironmentProvider over EnvironmentFactory, SettingsApi, RequestInterceptor
 * and HttpEngine) against the local settings server, started at the address local_config_base_url
 * names.
 */
@RunWith(RobolectricTestRunner::class)
class EnvironmentLoadTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val localConfig = LocalConfig(context)
    /**
     * The provider writes through this same instance, so the cases can read back the country,
     * language and currency that a load persisted.
     */
    private val storage = EnvironmentStorage(
        SharedPreferencesStorage(context.getSharedPreferences("environment", Context.MODE_PRIVATE)),
    )
    private val provider = EnvironmentProvider(storage)
    private lateinit var server: SettingsServer

    @Before
    fun startServer() {
        // Only the port is taken from the base URL; the server listens there, while the factory
        // uses the whole URL.
        server = SettingsServer.start(URI(localConfig.baseUrl).port)
    }

    @After
    fun stopServer() {
        server.close()
    }

    /**
     * Arguments are positional: the fourth is always null and the sixth and seventh are empty
     * sets. Only locale, auth token and A/B settings vary. Each call constructs new SettingsApi,
     * HttpCookieFactory and HttpEngine instances.
     */
    private fun factory(
        locale: ClientConfig?,
        authToken: AuthToken? = null,
        abTests: AbTestSettings? = null,
    ) = EnvironmentFactory(
        BaseUrl(localConfig.baseUrl),
        UserAgent("Teldevo/test"),
        locale,
        null,
        abTests,
        emptySet(),
        emptySet(),
        authToken,
        SettingsApi(),
        HttpCookieFactory(),
        HttpEngine(),
        DeviceRegionResolver(context),
    )

    @Test
    fun germanLocaleLoadsTheGermanMarket() {
        // load suspends while the settings request is made; runBlocking keeps the case waiting
        // until it returns.
        val settings = runBlocking { provider.load(factory(ClientConfig("de", "DE"))) }.environment.settings

        assertEquals("EUR", settings.currency.code)
        assertEquals("DE", settings.endpoints.countryCode.value)
        assertEquals("de-de", settings.endpoints.marketCode.value)
        assertEquals(ClientConfig("de", "DE"), settings.userSettings.locale)
        assertEquals("de", settings.session.marketId)
        assertEquals(listOf("de", "eu"), settings.tags.list)
        assertEquals("false", settings.remoteSettings?.settingsMap?.get("show_rewards"))
        // The names are compared as a set, so the order in which the A/B tests arrive does not
        // matter.
        assertEquals(setOf("search_map_first", "reasons_to_book"), settings.abTests.items.map { it.name }.toSet())
        assertTrue(settings.endpoints.baseUrl!!.value.startsWith(localConfig.baseUrl))
        assertTrue(settings.fetchedAt > 0)
        // The load keeps the market's choices for the next launch.
        assertEquals("DE", storage.country)
        assertEquals("de_DE", storage.language)
        assertEquals("EUR", storage.currency)
        // The provider's store must hold the very settings that load returned.
        assertEquals(settings, provider.store.environment.settings)
    }

    @Test
    fun otherLanguageOfAMarketIsKept() {
        // Language "en" with country "DE" keeps its language in the locale, while currency follows
        // the DE market.
        val settings = runBlocking { provider.load(factory(ClientConfig("en", "DE"))) }.environment.settings

        assertEquals("EUR", settings.currency.code)
        assertEquals(ClientConfig("en", "DE"), settings.userSettings.locale)
    }

    @Test
    fun unknownOrNoLocaleLoadsTheDefaultMarket() {
        // An unrecognised locale and a missing one must both land on the US market; both loads
        // share one provider and one storage.
        for (locale in listOf(ClientConfig("fr", "FR"), null)) {
            val settings = runBlocking { provider.load(factory(locale)) }.environment.settings

            assertEquals("USD", settings.currency.code)
            assertEquals("US", settings.endpoints.countryCode.value)
            assertEquals(ClientConfig("en", "US"), settings.userSettings.locale)
        }
    }

    @Test
    fun sessionAndForcedVariantComeBackFromTheRequest() {
        val environment = runBlocking {
            // The AuthToken given returns as the session token. AbTestSettings("b", "") forces
            // variant b, which then appears among the active A/B tests as search_map_first with
            // "b".
            provider.load(factory(ClientConfig("en", "GB"), AuthToken("session-1"), AbTestSettings("b", "")))
        }.environment

        assertEquals("GBP", environment.settings.currency.code)
        assertEquals("session-1", environment.settings.session.authToken.value)
        assertEquals(setOf(AbTest("search_map_first", "b")), environment.activeAbTests)
    }

    @Test
    fun newClientGetsANewSession() {
        val settings = runBlocking { provider.load(factory(null)) }.environment.settings

        // With no auth token supplied, the loaded session must still carry a non-empty token.
        assertTrue(settings.session.authToken.value.isNotEmpty())
    }

    @Test
    fun clickIdLengthsAreFoundByProvider() {
        val settings = runBlocking { provider.load(factory(null)) }.environment.settings
        // The lengths come from the loaded settings: the generator gives 24 characters for
        // "partner-one" and 16 for a name the settings do not single out.
        val generator = ClickIdGenerator(settings.clickIdLengths)

        assertEquals(24, generator.generateClickId("partner-one").length)
        assertEquals(16, generator.generateClickId("someone-else").length)
    }

    @Test
    fun languagesListComesFromTheServer() {
        val body = runBlocking {
            // Goes around the provider: an interceptor over the factory issues the GET directly
            // and returns the body as text.
            RequestInterceptor(factory(null), HttpEngine()).get("/api/v2/settings/languages")
        }
        val list = JSONObject(body).getJSONArray("list")
        // Maps each entry's locale to its label; a repeated locale would overwrite an entry and
        // bring the count below 4.
        val labels = (0 until list.length()).associate {
            list.getJSONObject(it).getString("locale") to list.getJSONObject(it).getString("label")
        }

        assertEquals("Deutsch", labels["de_DE"])
        assertEquals(4, labels.size)
    }

    @Test
    fun failingServerGivesAnEnvironmentError() {
        server.failWith(500, "text/plain", "Internal Server Error")

        val error = assertThrows(EnvironmentError::class.java) { runBlocking { provider.load(factory(null)) } }

        // The message joins the request path and status with a colon, e.g. "/api/v2/settings:500".
        assertTrue(error.message!!.contains("/api/v2/settings:500"))
        // A failed load leaves the provider without a state.
        assertNull(provider.state)
    }

    @Test
    fun answerThatIsNoSettingsGivesAnEnvironmentError() {
        server.failWith(200, "text/html", "<html><script src=\"recaptcha/api.js\"></script></html>")

        val error = assertThrows(EnvironmentError::class.java) { runBlocking { provider.load(factory(null)) } }

        // The 200 answer carries HTML, so reading it as settings fails with a JSONException as the
        // cause.
        assertTrue(error.cause is JSONException)
        assertNull(provider.state)
        // Nothing was persisted from the failed load.
        assertNull(storage.country)
    }
}
