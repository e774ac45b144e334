package theme

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import buildversion.ComparisonManager

/**
 * Resolves whether the app is currently shown in light or dark mode.
 *
 * Uses the app theme and, when the theme follows the system, the device configuration.
 *
 * @property appThemeInteractor Application theme interactor for fetching theme preferences
 * @property resources Android resources for accessing configuration
 * @property buildVersionInteractor Interactor for checking Android version for API-specific behavior
 */
class CurrentThemeInteractor(
    private val appThemeInteractor: AppThemeInteractor,
    private val resources: Resources,
    private val buildVersionInteractor: ComparisonManager,
) {

    fun getTheme(): AutocompleteUiState = resolveTheme(resources)

    /**
     * Resources are passed in so Compose callers can supply the composition's context, whose
     * configuration may differ from the injected resources.
     */
    fun resolveTheme(resources: Resources): AutocompleteUiState =
        when (appThemeInteractor.currentTheme()) {
            AppTheme.DARK -> AutocompleteUiState.DARK
            AppTheme.LIGHT -> AutocompleteUiState.LIGHT
            AppTheme.SYSTEM -> {
                // For SYSTEM, only the night bits of the given configuration decide the result,
                // never the app preference.
                if (resources.configuration.isNightModeActive(buildVersionInteractor)) {
                    AutocompleteUiState.DARK
                } else {
                    AutocompleteUiState.LIGHT
                }
            }
        }

    /**
     * This reads LocalContext, so it can only be called during composition.
     */
    @Composable
    fun getCurrentThemeCompose(): AutocompleteUiState = resolveTheme(LocalContext.current.resources)

    @Composable
    fun isLight(): Boolean = getCurrentThemeCompose() == AutocompleteUiState.LIGHT

    @Composable
    fun isDarkTheme(): Boolean = getCurrentThemeCompose() == AutocompleteUiState.DARK
}
