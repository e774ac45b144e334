package resources

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import app.resources.StringResources
import java.util.Locale

/**
 * Reads strings: in a language other than the app's current one, with their styling, and with
 * their placeholders filled.
 */
object ResourceStrings {

    fun getStringByLocale(context: Context, @StringRes id: Int, locale: Locale): String {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration).resources.getString(id)
    }

    /** The string [id] with its [BRAND_NAME] placeholder replaced by the market's brand name. */
    fun getStringWithBrandName(context: Context, @StringRes id: Int): String =
        context.getString(id).replace(BRAND_NAME_KEY, context.getString(StringResources.cfg_market_brand_name))

    /** [text] with the market's brand name in place of its `[BRAND_NAME]` placeholder. */
    @Composable
    fun getStringWithBrandName(text: String): String =
        text.replace(BRAND_NAME_KEY, androidx.compose.ui.res.stringResource(StringResources.cfg_market_brand_name))

    /**
     * [template]'s form for [count] (see [plural]) with its `[COUNT]` placeholder replaced, e.g.
     * "[COUNT] guest|[COUNT] guests" -> "1 guest".
     */
    fun formatCount(template: String, count: Int): String = plural(template, count)

    /**
     * The form of [template] ("one|other", or a single form for both) for [count], its `[COUNT]`
     * placeholder replaced by [countText], e.g. ("[COUNT] list|[COUNT] lists", 2) -> "2 lists".
     */
    fun plural(template: String, count: Int, countText: String = count.toString()): String =
        template.split('|').let { forms -> if (count == 1) forms.first() else forms.last() }.replace("[COUNT]", countText)

    /** The text of string [id], styling kept. */
    @JvmStatic
    fun getText(context: Context, @StringRes id: Int): CharSequence = context.getText(id)

    private const val BRAND_NAME_KEY = "[BRAND_NAME]"
}
