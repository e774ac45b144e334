package resources

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import java.util.Locale

/**
 * Reads strings in a language other than the app's current one.
 */
object ResourceStrings {

    fun getStringByLocale(context: Context, @StringRes id: Int, locale: Locale): String {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration).resources.getString(id)
    }
}
