/*
 * Returns the saved language code from private preferences, or the environment's default language
 * when none is stored.
 */
package app.services

import android.content.Context
import environment.EnvironmentSettings

class LanguageStore {
    fun loadLanguage(context: Context): String {
        val sharedPrefs =
            context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
        // A missing key gives null, which falls through to the fallback.
        val langCode = sharedPrefs.getString("lan", null)
        return langCode ?: EnvironmentSettings.defaultLanguage().toString()
    }

    companion object
}
