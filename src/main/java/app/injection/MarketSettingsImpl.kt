/*
 * Implements EnvironmentSettings by reading the current store and the optional state held by
 * environmentProvider. When the state lacks a setting, it falls back to LocalConfig or
 * EnvironmentStorage values. When the state has no URL, the URL getters append a local path to
 * getBaseUrl, and getBaseUrl itself can come from the state. The update methods build a changed
 * store or state with withMarket, withSettings or withAbTest and then save it. observeUpdates
 * turns change updates from the store flow into Rx events.
 */
package app.injection

import android.app.Application
import app.environment.ChangedUpdate
import app.environment.EnvironmentChange
import app.injection.SessionHelper.saveStateSafely
import app.resources.StringResources
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import languages.AbTestSettings
import languages.Currency
import languages.MarketUpdate
import languages.UserSettings
import model.ClientConfig
import model.parse
import resources.ResourceStrings
import environment.EnvironmentSettings
import environment.EnvironmentSettings.EnvironmentEvent
import environment.EnvironmentSettings.EnvironmentStatus
import app.environment.MarketInfo
import java.util.Locale

internal class MarketSettingsImpl(
    private val application: Application,
    private val environmentProvider: EnvironmentProvider,
    private val localConfig: LocalConfig,
    private val localSettingsStorage: EnvironmentStorage
) : EnvironmentSettings {

    /**
     * This value is captured once at construction, so later changes to the JVM default locale
     * never reach getDefaultLocale.
     */
    private val defaultLocale = Locale.getDefault()

    override fun getDefaultLocale(): Locale = defaultLocale

    /**
     * getConfig reads the non-null store. getUserConfig reads the nullable state, so every caller
     * of getUserConfig supplies a fallback.
     */
    private fun getConfig() = environmentProvider.store.environment.settings

    private fun getUserConfig() = environmentProvider.state?.environment?.settings

    override fun isEnabled(): Boolean = environmentProvider.store.environment.isFromEu

    override fun getCountryCode() = getConfig().endpoints.countryCode.value

    override fun getUserBaseUrl(): String =
        getUserConfig()?.endpoints?.userBaseUrl?.value ?: localConfig.userPath.prefixPath()

    override fun getBaseUrl(): String =
        getUserConfig()?.endpoints?.baseUrl?.value ?: localConfig.baseUrl

    override fun getSessionId(): String = getConfig().session.authToken.value

    /**
     * Returns null when there is no state or the tag list is empty, and tags ["a", "b"] become
     * "a-b".
     */
    override fun getUserTags(): String? =
        getUserConfig()?.tags?.list?.takeIf { it.isNotEmpty() }?.joinToString("-")

    override fun getCurrency(): String = getConfig().currency.code

    /**
     * Tries the state's user locale first, then the stored language, then the default locale from
     * EnvironmentSettings.
     */
    override fun getLanguage(): String {
        return environmentProvider.state?.environment?.settings?.userSettings?.locale?.toString() ?:
        localSettingsStorage.language ?: EnvironmentSettings.defaultLocale.toString()
    }

    // Emits an event for each country, language or currency change of the current store.
    override fun observeUpdates(): Observable<EnvironmentEvent> {
        // flatMapLatest stops collecting an earlier store's updates once storeFlow emits a new
        // store.
        val updates = environmentProvider.storeFlow.flatMapLatest { it.updates }
        return flow {
            updates.collect {
                if (it is ChangedUpdate) {
                    // One update can carry several change types, so it may emit up to three
                    // events, in the order country, language, currency.
                    if (it.change.types.contains(EnvironmentChange.Type.COUNTRY)) {
                        emit(EnvironmentEvent.COUNTRY_UPDATED)
                    }
                    if (it.change.types.contains(EnvironmentChange.Type.LANGUAGE)) {
                        emit(EnvironmentEvent.LANGUAGE_UPDATED)
                    }
                    if (it.change.types.contains(EnvironmentChange.Type.CURRENCY)) {
                        emit(EnvironmentEvent.CURRENCY_UPDATED)
                    }
                }
            }
        }.asObservable()
    }

    override fun getApiBaseUrl(): String =
        getUserConfig()?.endpoints?.apiBaseUrl?.value ?: localConfig.apiPath.prefixPath()

    override fun observeUserStates(): Observable<EnvironmentStatus> {
        // Every store emission maps to LOADED, and the store's contents are not inspected.
        return environmentProvider.storeFlow.asObservable().map { EnvironmentStatus.LOADED }
    }

    override fun getMarketCode(): String = getConfig().endpoints.marketCode.value

    override fun getAssetBaseUrl(): String =
        getConfig().endpoints.assetBaseUrl?.value ?: localConfig.assetPath.prefixPath()

    override fun getMarketId(): String = getConfig().session.marketId.toString()

    /**
     * If ClientConfig.parse returns null for the market's locale, the !! throws and the Single
     * fails with that error.
     */
    override fun updateUserDetails(country: MarketInfo): Single<EnvironmentSettings> = rxSingle {
        environmentProvider.store.withMarket(MarketUpdate(
            country.id,
            ClientConfig.parse(country.locale)!!,
            Currency(country.currency),
            country.countryCode
        )).let {
            // This calls save directly, unlike the other update methods, so a save failure reaches
            // the Single's subscriber instead of resetting the store.
            it.save()
            this@MarketSettingsImpl
        }
    }

    suspend fun updateAddress(country: String, value: String) {
        // Does nothing when there is no state. AbTestSettings receives value first and country
        // second.
        environmentProvider.state?.withAbTest(AbTestSettings(value, country))?.let {
            it.saveStateSafely()
        }
    }

    override fun getUserName(): String = getConfig().endpoints.userName?.value ?: ""

    override fun getUserPath(): String = "/checkout/user/"

    override fun getBrandName(): String {
        return ResourceStrings.getStringByLocale(
            application,
            StringResources.cfg_market_brand_name,
            Locale(getMarketId())
        )
    }

    suspend fun updateCountryPreference(country: String, userId: String) {
        // Returns without saving when the country string cannot be parsed.
        val locale = ClientConfig.parse(country) ?: return
        environmentProvider.store.withSettings(UserSettings(userId, locale)).let {
            it.saveStateSafely()
        }
    }

    // Appends the path to the base URL without doubling the slash between them.
    private fun String.prefixPath(): String {
        val baseUrl = getBaseUrl()
        // "x/" with "/api" gives "x/api", but "x" with "api" gives "xapi", because no slash is
        // ever added.
        return if (baseUrl.endsWith("/") && startsWith("/")) {
            baseUrl + substring(1)
        } else {
            baseUrl + this
        }
    }

    companion object
}
