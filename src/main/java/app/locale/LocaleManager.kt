package app.locale

import android.content.Context
import android.content.res.Configuration
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Shows the app in the language of its market rather than the device's: sets the locale of the
 * JVM and of a context's resources. A configuration change puts the device's locale back into the
 * resources, so the locale is applied again then.
 */
class LocaleManager private constructor() {

    /** Applies [locale] to [context]'s resources, unless they have it already. */
    fun updateLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        val resources = context.resources
        val current = resources.configuration
        if (ConfigurationCompat.getLocales(current)[0] == locale) return
        val configuration = Configuration(current)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {
        private val instance = LocaleManager()

        @JvmStatic
        fun getInstance(): LocaleManager = instance

        /** Applies [locale] at app start, to the application's resources. */
        @JvmStatic
        fun init(context: Context, locale: Locale) {
            instance.updateLocale(context.applicationContext ?: context, locale)
        }
    }
}
