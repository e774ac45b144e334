/*
 * Formats and parses dates as yyyy-MM-dd in the English locale, with one lazily created
 * SimpleDateFormat shared by both calls.
 */
package contactform

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HtgDateFormatter {

  private val formatter = lazy { SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH) }

  fun format(date: Date): String {
    return format.format(date)
  }

  fun parse(string: String): Date {
    // Text that cannot be parsed throws ParseException instead of returning null.
    return format.parse(string)!!
  }

  private val format: SimpleDateFormat
    get() = formatter.value

  private companion object
}
