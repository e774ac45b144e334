/*
 * Maps a SettingsScreen to its localized title during composition. MARKET uses a brand-name string
 * built from the current Context, and the other screens use localizedString. It must be called
 * from a composable because it reads LocalContext.
 */
package settings.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.resources.StringResources
import resources.ResourceStrings.getStringWithBrandName
import settings.list.SettingsListBaseViewModel.SettingsScreen
import designsystem.localizedString

class SettingsListScreenNameFormatter {

    @Composable
    fun formatScreenName(screen: SettingsScreen): String {
        // The when is exhaustive over the enum, so adding a SettingsScreen value won't compile
        // until a title is added here.
        return when (screen) {
            SettingsScreen.MARKET ->
                getStringWithBrandName(LocalContext.current, StringResources.app_htg_website)
            SettingsScreen.LANGUAGE ->
                localizedString(StringResources.app_settings_language_title)
            SettingsScreen.CURRENCY ->
                localizedString(StringResources.app_settings_currency_title)
            SettingsScreen.APPEARANCE ->
                localizedString(StringResources.app_settings_appearance_title)
        }
    }
}
