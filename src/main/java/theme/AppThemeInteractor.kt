package theme

import androidx.appcompat.app.AppCompatDelegate
import app.config.keys.AppFeature
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import remoteconfig.get
import app.session.SessionProvider

/**
 * Interactor for managing application theme settings.
 *
 * This interactor handles theme selection, theme persistence, and theme application.
 * It coordinates between user preferences, remote config and feature flags
 * to determine the current app theme.
 *
 * The interactor supports:
 * - User theme preferences (saved in session)
 * - Default theme configuration via remote config
 * - Forcing the light theme via a feature flag
 */
class AppThemeInteractor(
    private val userSessionInteractor: SessionProvider,
    private val remoteConfig: RemoteConfig,
) {

    private val configuredDefaultTheme: AppTheme
        get() {
            // Config values are uppercased so that lowercase values like "dark" match the enum
            // names. valueOf throws IllegalArgumentException for any value that is not an AppTheme
            // constant.
            val configured = remoteConfig.get(AppFeature.AppThemeDefault).uppercase()
            return AppTheme.valueOf(configured)
        }

    /**
     * Applies the default night mode based on the current theme.
     *
     * Sets AppCompatDelegate's default night mode to match the configured theme:
     * - DARK: MODE_NIGHT_YES
     * - LIGHT: MODE_NIGHT_NO
     * - SYSTEM: MODE_NIGHT_FOLLOW_SYSTEM
     */
    fun applyDefaultNightMode() {
        // This when is exhaustive over AppTheme, so any new theme constant needs a night mode
        // mapping here.
        val mode = when (currentTheme()) {
            AppTheme.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            AppTheme.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            AppTheme.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    /**
     * Gets the current active theme.
     *
     * Priority order:
     * 1. If the appearance configuration flag is disabled, return LIGHT theme
     * 2. User-saved preference (from session)
     * 3. Default theme from remote config
     */
    fun currentTheme(): AppTheme = when {
        // The flag is checked before the saved preference, so while it is off (and settings offer
        // no appearance) a stored user choice is ignored but still kept.
        !FeatureFlags.isEnabled(remoteConfig, AppFeature.AppearanceConfiguration) -> AppTheme.LIGHT
        else -> userSessionInteractor.getAppTheme() ?: configuredDefaultTheme
    }

    /**
     * Updates the saved user theme preference.
     *
     * This will persist the theme choice to the session.
     *
     * @param theme The theme to set as the user's preference
     */
    fun setTheme(theme: AppTheme) {
        // This only stores the choice. applyDefaultNightMode must run again for AppCompat to use
        // it.
        userSessionInteractor.setAppTheme(theme)
    }
}
