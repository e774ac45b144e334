package settings.list

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import app.effects.CloseEffect
import app.environment.MarketInfo
import app.navigation7.MainActivityLauncher
import app.resources.StringResources
import com.teldevo.feature.profile.ProfileErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import environment.EnvironmentSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.yield
import languages.Language
import languages.LanguageSource
import response.ResponseClient
import settings.list.SettingsListBaseViewModel.SettingsScreen
import settings.toLocale
import theme.AppTheme
import theme.AppThemeInteractor
import java.util.Currency
import java.util.Locale

/**
 * A list whose choice switches the environment to a language (and the country it belongs to),
 * keeping the rest, then restarts the app, whose environment is loaded from the server again for
 * that language and its market.
 */
abstract class LocaleSettingsViewModel(
    private val environmentSettings: EnvironmentSettings,
    screen: SettingsScreen,
    savedStateHandle: SavedStateHandle,
) : SettingsListBaseViewModel(screen, savedStateHandle) {

    protected fun switchLocale(locale: String) {
        val country = locale.substringAfter('_', environmentSettings.countryCode)
        launch {
            environmentSettings.saveMarket(
                MarketInfo(
                    environmentSettings.marketId, Locale("", country).displayCountry, environmentSettings.baseUrl,
                    locale, environmentSettings.currency, country,
                ),
            ).await()
            postRoute(MainActivityLauncher(clearTask = true))
        }
    }
}

/** The markets, one for each country the app's languages are in; a market is entered in its language closest to the current one. */
class MarketSettingsViewModel internal constructor(
    private val environmentSettings: EnvironmentSettings,
    private val languageSource: LanguageSource,
    private val client: ResponseClient,
    savedStateHandle: SavedStateHandle,
) : LocaleSettingsViewModel(environmentSettings, SettingsScreen.MARKET, savedStateHandle) {

    override val trackingData = createTrackingData(TrackingScreen.SETTINGS_MARKET)
    override val errorCategory = ProfileErrorCategory.market

    private var languages: List<Language> = emptyList()

    override suspend fun CoroutineScope.loadData(): List<SettingsListItem> {
        // Runs once this view model is constructed.
        yield()
        languages = languageSource.fetch(client)
        return languages.map { it.locale.substringAfter('_') }.distinct().map { country ->
            SettingsListItem(country, Locale("", country).displayCountry, null, country == environmentSettings.countryCode)
        }
    }

    override fun onItemSelected(item: SettingsListItem) {
        val inCountry = languages.filter { it.locale.substringAfter('_') == item.id }
        val current = environmentSettings.language.substringBefore('_')
        val locale = (inCountry.firstOrNull { it.locale.substringBefore('_') == current } ?: inCountry.first()).locale
        switchLocale(locale)
    }
}

/** The app's languages, as the server lists them. */
class LanguageSettingsViewModel internal constructor(
    private val environmentSettings: EnvironmentSettings,
    private val languageSource: LanguageSource,
    private val client: ResponseClient,
    savedStateHandle: SavedStateHandle,
) : LocaleSettingsViewModel(environmentSettings, SettingsScreen.LANGUAGE, savedStateHandle) {

    override val trackingData = createTrackingData(TrackingScreen.SETTINGS_LANGUAGE)
    override val errorCategory = ProfileErrorCategory.language

    override suspend fun CoroutineScope.loadData(): List<SettingsListItem> {
        // Runs once this view model is constructed.
        yield()
        return languageSource.fetch(client).map {
            SettingsListItem(it.locale, it.label, it.locale.toLocale().displayCountry, it.locale == environmentSettings.language)
        }
    }

    override fun onItemSelected(item: SettingsListItem) = switchLocale(item.id)
}

/** The currencies prices can be shown in; a choice is kept with the environment. */
class CurrencySettingsViewModel(
    private val environmentSettings: EnvironmentSettings,
    savedStateHandle: SavedStateHandle,
) : SettingsListBaseViewModel(SettingsScreen.CURRENCY, savedStateHandle) {

    override val trackingData = createTrackingData(TrackingScreen.SETTINGS_CURRENCY)
    override val errorCategory = ProfileErrorCategory.currency

    override suspend fun CoroutineScope.loadData(): List<SettingsListItem> {
        // Runs once this view model is constructed.
        yield()
        return Currency.getAvailableCurrencies().sortedBy { it.currencyCode }.map {
            SettingsListItem(it.currencyCode, it.currencyCode, it.displayName, it.currencyCode == environmentSettings.currency)
        }
    }

    override fun onItemSelected(item: SettingsListItem) {
        launch {
            environmentSettings.saveMarket(
                MarketInfo(
                    environmentSettings.marketId, environmentSettings.marketCode, environmentSettings.baseUrl,
                    environmentSettings.language, item.id, environmentSettings.countryCode,
                ),
            ).await()
            postRoute(CloseEffect())
        }
    }
}

/** Light, dark or the system's appearance; a choice is applied at once. */
class AppearanceSettingsViewModel(
    private val appThemeInteractor: AppThemeInteractor,
    private val resources: Resources,
    savedStateHandle: SavedStateHandle,
) : SettingsListBaseViewModel(SettingsScreen.APPEARANCE, savedStateHandle) {

    override val trackingData = createTrackingData(TrackingScreen.SETTINGS_APPEARANCE)
    override val errorCategory = ProfileErrorCategory.appearance

    override suspend fun CoroutineScope.loadData(): List<SettingsListItem> {
        // Runs once this view model is constructed.
        yield()
        val current = appThemeInteractor.currentTheme()
        return AppTheme.entries.map { SettingsListItem(it.name, resources.getString(label(it)), null, it == current) }
    }

    override fun onItemSelected(item: SettingsListItem) {
        appThemeInteractor.setTheme(AppTheme.valueOf(item.id))
        appThemeInteractor.applyDefaultNightMode()
        postRoute(CloseEffect())
    }

    companion object {
        @StringRes
        fun label(theme: AppTheme): Int = when (theme) {
            AppTheme.LIGHT -> StringResources.app_settings_appearance_light
            AppTheme.DARK -> StringResources.app_settings_appearance_dark
            AppTheme.SYSTEM -> StringResources.app_settings_appearance_system
        }
    }
}
