package app.deeplink

import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import app.config.keys.AppFeature
import environment.EnvironmentSettings
import app.environment.MarketInfo
import app.errors.logging.logException
import app.injection.AsyncSource
import com.teldevo.logging.AppErrorCategory
import com.teldevo.sdk.model.error.ModelError
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import java.net.URI

/**
 * Resolves the target market from a deep link by matching URI host
 * or deep link data market parameter against available countries.
 */
class MarketResolver(
    private val environmentSettings: EnvironmentSettings,
    private val settingsData: AsyncSource,
    private val remoteConfig: RemoteConfig,
) {
    /**
     * Parsed on every access. A malformed apiUrl makes URI throw.
     */
    private val apiHost: String? get() = URI(environmentSettings.apiUrl).host

    /**
     * Only ModelError is caught. It yields an empty list, so no market matches. Other exceptions
     * propagate.
     */
    private suspend fun fetchCountries(): List<MarketInfo> =
        try {
            settingsData.loadMarkets().await().map { it.toMarketInfo() }
        } catch (error: ModelError) {
            logException(error, AppErrorCategory.market)
            emptyList()
        }

    /**
     * The environment lists markets without language and currency: a switch keeps the current
     * currency and language, in the market's country (the server picks the market by that locale).
     */
    private fun settings.MarketInfo.toMarketInfo() = MarketInfo(
        id = marketId,
        name = shortCountry,
        host = runCatching { URI(systemDomain).host }.getOrNull() ?: systemDomain,
        locale = environmentSettings.language.substringBefore('_') + "_" + shortCountry,
        currency = environmentSettings.currency,
        countryCode = shortCountry,
    )

    suspend fun findMarketByDeepLink(deepLink: DeepLink): MarketInfo? {
        // While this flag is on, no market switch is ever suggested.
        if (remoteConfig.isEnabled(AppFeature.DeepLinkMarketSwitch)) return null

        // Wait until the environment settings are loaded
        environmentSettings.observeStatus()
            .asFlow()
            .filter { it == EnvironmentSettings.EnvironmentStatus.LOADED }
            .take(1)
            .collect { }

        val targetPath = deepLink.data?.market
        return if (targetPath != null) {
            // Already in the target market, so there is nothing to switch.
            if (targetPath == environmentSettings.currentMarket) {
                null
            } else {
                // Substring match, and the first country in list order wins.
                fetchCountries().firstOrNull { targetPath.contains(it.countryCode) }
            }
        } else {
            val deepLinkPath = deepLink.uri.host

            // A link on the API host, or one with no host, never selects a market.
            if (deepLinkPath != apiHost && deepLinkPath != null) {
                val countries = fetchCountries()
                val market = countries.firstOrNull { deepLinkPath.contains(it.host) }

                market
            } else {
                null
            }
        }
    }
}
