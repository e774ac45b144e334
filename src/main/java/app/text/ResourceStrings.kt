package app.text

import android.content.Context
import androidx.annotation.StringRes

/**
 * Helpers for filling the placeholders of translated strings.
 */
object ResourceStrings {

    /** [template] with its `[COUNT]` placeholder replaced by [count], e.g. "[COUNT] guests" -> "2 guests". */
    fun formatCount(template: String, count: Int): String = template.replace("[COUNT]", count.toString())

    /** The string [id] with its styling (bold, links...) kept. */
    fun getText(context: Context, @StringRes id: Int): CharSequence = context.getText(id)
}
