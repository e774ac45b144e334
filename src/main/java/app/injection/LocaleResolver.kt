/*
 * Builds a Locale from two underscore-separated strings, logging a wrapped error and returning
 * defaultLocale when that fails.
 */
package app.injection

import app.errors.logging.logException
import com.teldevo.environment.EnvironmentErrorCategory
import java.util.Locale

class LocaleResolver {

    fun resolve(language: String, country: String, defaultLocale: Locale) = try {
        // A language of "en_US" and a country of "de_DE" give en_DE, while a country with no "_"
        // throws and falls back.
        Locale(language.split("_")[0], country.split("_")[1])
    } catch (ex: Exception) {
        RuntimeException("Failed to resolve a proper locale.", ex).logException(
            EnvironmentErrorCategory.instance.invalidSettings2
        )
        defaultLocale
    }
}
