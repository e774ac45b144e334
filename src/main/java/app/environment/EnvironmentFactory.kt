/*
 * Builds an Environment by fetching settings and reconciling them with locally stored user and A/B
 * settings. buildEnvironment hands this factory, as the EnvironmentSource, to the
 * RequestInterceptor used for the fetch. It then filters the fetched A/B tests down to the active
 * ones and lets stored settings override fetched ones when they differ. createRepository assembles
 * an EnvironmentRepository from the base URL, token, user agent, stored settings in request form
 * and cookies made for a settings request.
 */
package app.environment

import cookies.HttpCookieFactory
import cookies.HttpCookieRequest
import http.HttpEngine
import languages.AbTestSettings
import languages.SettingsApi
import languages.SettingsRequest
import languages.UserSettings
import network.AuthToken
import network.BaseUrl
import model.ClientConfig
import network.UserAgent
import repository.EnvironmentRepository
import repository.EnvironmentSource
import repository.RequestInterceptor

class EnvironmentFactory(
    private val baseUrl: BaseUrl,
    private val userAgent: UserAgent,
    private val clientConfig: ClientConfig?,
    private val storedSettings: UserSettings?,
    private val storedAbTests: AbTestSettings?,
    private val longTailAbValueNames: Set<String>,
    private val activeLongTailAbValueNames: Set<String>,
    private val authToken: AuthToken?,
    private val settingsApi: SettingsApi,
    private val httpCookieFactory: HttpCookieFactory,
    private val httpEngine: HttpEngine,
    private val deviceRegionResolver: DeviceRegionResolver,
) : EnvironmentSource {

    suspend fun buildEnvironment(): Environment {
        val requestInterceptor = RequestInterceptor(this, httpEngine)
        val settings = settingsApi.fetchSettings(clientConfig, requestInterceptor)

        val abTests = settings.abTests.items
        val allAbTests = abTests.mapTo(mutableSetOf()) { it.name }
        // For example, fetched tests {a, b, c}, long-tail names {b, c, x} and active long-tail
        // names {c} give longTailNames {b, c}. Only b is removed, leaving active names {a, c}.
        val longTailNames = allAbTests.intersect(longTailAbValueNames)
        // Long-tail tests stay active only when they are also listed as active long-tail values
        val activeAbTestValueNames = allAbTests - (longTailNames - longTailNames.intersect(activeLongTailAbValueNames))

        val activeAbTests = abTests.filterTo(mutableSetOf()) { it.name in activeAbTestValueNames }

        // Settings count as different only when their request forms differ. Stored user settings
        // then replace the fetched ones, and without stored settings the fetched ones are kept.
        val userSettings = if (storedSettings != null && settings.userSettings.toRequest() != storedSettings.toRequest()) {
            settings.copy(userSettings = storedSettings)
        } else {
            settings
        }

        // Runs on the result of the previous step, so stored A/B settings can override on top of
        // stored user settings.
        val resultSettings = if (
            storedAbTests != null && userSettings.abTestSettings.toRequest() != storedAbTests.toRequest()
        ) {
            userSettings.copy(abTestSettings = storedAbTests)
        } else {
            userSettings
        }

        return Environment(
            userAgent = userAgent,
            settings = resultSettings,
            activeAbTests = activeAbTests,
            longTailAbValueNames = longTailNames,
            authToken = authToken,
            isFromEu = deviceRegionResolver.isFromEu,
        )
    }

    override suspend fun createRepository(): EnvironmentRepository {
        // The cookies are created for a settings request on the base URL and passed to the
        // repository as notConsentedCookie.
        val endpoint = HttpCookieRequest(baseUrl, SettingsRequest(0L, emptyMap()))
        val cookies = httpCookieFactory.create(endpoint)
        return EnvironmentRepository(
            requestNavigator = baseUrl,
            authToken = authToken,
            userAgent = userAgent,
            settings = storedSettings?.toRequest(),
            abTestSettings = storedAbTests?.toRequest(),
            notConsentedCookie = cookies,
        )
    }

}
