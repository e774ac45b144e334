package dates

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A flexible date range holds a stay of a given duration plus the same number of extra days
 * on either side.
 */
object DateRangeCalculator {
    /** The extra days on each side of a stay of [duration] nights within [from]..[to]. */
    @JvmStatic
    fun countAdditionalDays(from: Date, to: Date, duration: Int): Int {
        val rangeDays = Math.round((to.time - from.time) / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
        return (rangeDays - duration) / 2
    }

    /** The earliest arrival of the stay without its extra days. */
    @JvmStatic
    fun startDate(from: Date, additionalDays: Int): Date = from.plusDays(additionalDays)

    /** The latest departure of the stay without its extra days. */
    @JvmStatic
    fun endDate(to: Date, additionalDays: Int): Date = to.plusDays(-additionalDays)

    /** The earliest arrival searched: [start] less the extra days. */
    @JvmStatic
    fun rangeStart(start: Date, additionalDays: Int): Date = start.plusDays(-additionalDays)

    /** The latest departure searched: [end] and the extra days. */
    @JvmStatic
    fun rangeEnd(end: Date, additionalDays: Int): Date = end.plusDays(additionalDays)

    private fun Date.plusDays(days: Int): Date =
        Calendar.getInstance().apply {
            time = this@plusDays
            add(Calendar.DAY_OF_YEAR, days)
        }.time
}
