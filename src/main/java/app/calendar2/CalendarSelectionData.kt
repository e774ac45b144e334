/*
 * Builds the picker's title from the chosen dates in the app's date-time format.
 */
package app.calendar2

import android.content.res.Resources
import app.resources.StringResources
import settings.AppDateFormatters
import java.util.Date

/** The picker's title for the chosen dates: the prompt, the check-in alone, or both. */
class CalendarSelectionData(
    private val from: Date?,
    private val to: Date?,
    private val formatters: AppDateFormatters,
) : TitleProvider {
    override fun resolve(resources: Resources): CharSequence {
        val format = formatters.dateTimeFormat
        // The checks run in order, so a departure without an arrival still shows the prompt. An
        // arrival alone reads as its date, " - ", then the check-out label.
        return when {
            from == null -> resources.getString(StringResources.app_calendar_choose_dates)
            to == null -> format.format(from) + " - " + resources.getString(StringResources.app_list_checkout)
            else -> format.format(from) + " - " + format.format(to)
        }
    }
}
