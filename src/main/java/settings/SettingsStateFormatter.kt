package settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.build.AppBuildInfo
import app.resources.StringResources
import environment.EnvironmentSettings
import resources.ResourceStrings
import settings.SettingsViewModel.State.SettingsItemId
import settings.SettingsViewModel.State.SettingsSectionId
import settings.list.AppearanceSettingsViewModel
import theme.AppThemeInteractor
import ui.theme.stringResource
import java.util.Locale

/** The settings screen's texts: section and item titles, each choice's current value and the version. */
class SettingsStateFormatter(
    private val environmentSettings: EnvironmentSettings,
    private val appThemeInteractor: AppThemeInteractor,
) {
    @Composable
    fun format(state: SettingsViewModel.State): SettingsState = SettingsState(
        sections = state.sections.map { section ->
            SettingsState.Section(
                key = section.id.name,
                title = stringResource(
                    when (section.id) {
                        SettingsSectionId.PREFERENCES -> StringResources.app_settings_preferences_title
                        SettingsSectionId.ACCOUNT -> StringResources.app_settings_account_title
                    },
                ),
                items = section.items.map { SettingsState.Item(it.id.name, title(it.id), value = value(it.id)) },
            )
        },
        version = "${AppBuildInfo.versionName()} (${AppBuildInfo.versionCode()})",
    )

    @Composable
    private fun title(id: SettingsItemId): String = when (id) {
        SettingsItemId.MARKET -> ResourceStrings.getStringWithBrandName(LocalContext.current, StringResources.app_htg_website)
        SettingsItemId.LANGUAGE -> stringResource(StringResources.app_settings_language_title)
        SettingsItemId.CURRENCY -> stringResource(StringResources.app_settings_currency_title)
        SettingsItemId.APPEARANCE -> stringResource(StringResources.app_settings_appearance_title)
        SettingsItemId.PUSH_NOTIFICATIONS -> stringResource(StringResources.app_settings_push_notifications_title)
        SettingsItemId.DATA_PREFERENCES -> stringResource(StringResources.app_settings_data_preferences_title)
        SettingsItemId.DELETE_ACCOUNT -> stringResource(StringResources.app_settings_account_delete_title)
    }

    @Composable
    private fun value(id: SettingsItemId): String? = when (id) {
        SettingsItemId.MARKET -> Locale("", environmentSettings.countryCode).displayCountry
        SettingsItemId.LANGUAGE -> environmentSettings.language.toLocale().displayName
        SettingsItemId.CURRENCY -> environmentSettings.currency
        SettingsItemId.APPEARANCE -> stringResource(AppearanceSettingsViewModel.label(appThemeInteractor.currentTheme()))
        else -> null
    }
}

/** A locale key such as "de_DE" as a Locale. */
internal fun String.toLocale(): Locale = Locale.forLanguageTag(replace('_', '-'))
