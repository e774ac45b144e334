package environment

import app.environment.MarketInfo
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Locale

/**
 * The market the app runs in (country, language, currency) and the server addresses that come with
 * it. Loaded from the settings of the app's server; [observeUserStates] tells when it is loaded and
 * [observeUpdates] what changed.
 */
interface EnvironmentSettings {

    /** Whether the user is in the EU, which decides how consent is asked. */
    val isEnabled: Boolean

    fun getDefaultLocale(): Locale

    fun getCountryCode(): String

    fun getUserBaseUrl(): String

    fun getBaseUrl(): String

    fun getApiBaseUrl(): String

    fun getAssetBaseUrl(): String

    fun getSessionId(): String

    /** Tags of the user joined with "-", or null when there are none. */
    fun getUserTags(): String?

    fun getCurrency(): String

    /** Language of the market as a locale key, e.g. "en_US". */
    fun getLanguage(): String

    fun getMarketCode(): String

    fun getMarketId(): String

    fun getUserName(): String

    fun getUserPath(): String

    fun getBrandName(): String

    fun observeUpdates(): Observable<EnvironmentEvent>

    fun observeUserStates(): Observable<EnvironmentStatus>

    /** Switches to [country]; emits these settings once saved. */
    fun updateUserDetails(country: MarketInfo): Single<EnvironmentSettings>

    suspend fun updateAddress(country: String, value: String)

    suspend fun updateCountryPreference(country: String, userId: String)

    fun getIsFromEu(): Boolean = isEnabled

    val country: String get() = getCountryCode()

    fun locale(): String = getLanguage()

    fun market(): String = getMarketCode()

    val currentMarket: String get() = getMarketCode()

    val apiUrl: String get() = getApiBaseUrl()

    val apiHost: String get() = getApiBaseUrl()

    val jmBaseUrl: String get() = getBaseUrl()

    val termsAndConditionsUrl: String get() = getBaseUrl() + TERMS_PATH

    val privacyPolicyUrl: String get() = getBaseUrl() + PRIVACY_POLICY_PATH

    fun helpCenterUrl(): String = getBaseUrl() + HELP_CENTER_PATH

    /** Where tracking events are sent. */
    fun collectorUrl(): String = getApiBaseUrl() + COLLECTOR_PATH

    fun saveMarket(market: MarketInfo): Single<EnvironmentSettings> = updateUserDetails(market)

    fun statuses(): Observable<EnvironmentStatus> = observeUserStates()

    fun observeStatus(): Observable<EnvironmentStatus> = observeUserStates()

    fun events(): Observable<EnvironmentEvent> = observeUpdates()

    fun observeChanges(): Observable<EnvironmentEvent> = observeUpdates()

    fun observeEnvironmentChanges(): Observable<EnvironmentEvent> = observeUpdates()

    enum class EnvironmentEvent {
        COUNTRY_UPDATED,
        LANGUAGE_UPDATED,
        CURRENCY_UPDATED,
    }

    enum class EnvironmentStatus {
        LOADED,
    }

    companion object {
        private const val TERMS_PATH = "terms-and-conditions"
        private const val PRIVACY_POLICY_PATH = "privacy-policy"
        private const val HELP_CENTER_PATH = "help"
        private const val COLLECTOR_PATH = "collector"

        /** Language used when the market gives none. */
        val defaultLocale: Locale = Locale.US

        @JvmStatic
        fun defaultLanguage(): Locale = defaultLocale

        @JvmStatic
        fun fallbackLanguage(): Locale = defaultLocale
    }
}
