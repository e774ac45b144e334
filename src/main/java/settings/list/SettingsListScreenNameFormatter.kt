package settings.list

import androidx.compose.runtime.Composable
import app.branding.BrandNameUtils.getStringWithBrandName
import app.resources.StringResources
import settings.list.SettingsListBaseViewModel.SettingsScreen
import ui.theme.localizedString

class SettingsListScreenNameFormatter {

    /**
     * Composable because localizedString resolves strings during composition.
     */
    @Composable
    fun formatScreenName(screen: SettingsScreen): String {
        // The when is exhaustive, so each new SettingsScreen value needs a title here.
        return when (screen) {
            // Only the market title has the brand name applied.
            SettingsScreen.MARKET ->
                getStringWithBrandName(localizedString(StringResources.app_htg_website))
            SettingsScreen.LANGUAGE ->
                localizedString(StringResources.app_settings_language_title)
            SettingsScreen.CURRENCY ->
                localizedString(StringResources.app_settings_currency_title)
            SettingsScreen.APPEARANCE ->
                localizedString(StringResources.app_settings_appearance_title)
        }
    }
}
