package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the app's server and tracking write them (2026-08-12). */
object DateConverter {
    fun format(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
}
