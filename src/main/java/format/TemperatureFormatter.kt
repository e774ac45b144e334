package format

import android.content.Context

/** Temperatures as the app shows them. */
object TemperatureFormatter {
    /** [degrees] Celsius, e.g. "21°C". */
    fun format(context: Context, degrees: Int): String = "$degrees°C"
}
