/*
 * Converts a Locale to an underscore-joined key such as "en_US" and parses such keys back into
 * Locale objects. It can also build a Locale from the language string in environment settings.
 */
package app.services

import android.text.TextUtils
import app.errors.logging.logException
import environment.EnvironmentSettings
import com.teldevo.feature.shared.FeatureSharedErrorCategory
import java.util.Locale

object LocaleUtils {
    /**
     * Adds the underscore only when a language came first, so a country-only locale yields just
     * "US" and an empty locale yields "".
     */
    @JvmStatic
    fun toKey(locale: Locale): String {
        val builder = StringBuilder()
        if (!TextUtils.isEmpty(locale.language)) {
            builder.append(locale.language)
        }
        if (!TextUtils.isEmpty(locale.country)) {
            if (builder.isNotEmpty()) {
                builder.append("_")
            }
            builder.append(locale.country)
        }
        return builder.toString()
    }

    fun parseLocale(language: String): Locale {
        val splittedLocale = language.split("_")
        if (splittedLocale.isEmpty()) {
            logException(
                IllegalArgumentException("Invalid locale: $language"),
                FeatureSharedErrorCategory.getOther()
            )
            return Locale.getDefault()
        } else if (splittedLocale.size == 1) {
            // A bare code such as "fr" takes the device default locale's country.
            return Locale(splittedLocale[0], Locale.getDefault().country)
        }
        // Parts after the second, as in "en_US_POSIX", are dropped.
        return Locale(splittedLocale[0], splittedLocale[1])
    }

    fun fromSettings(settings: EnvironmentSettings): Locale {
        return parseLocale(settings.language)
    }
}
