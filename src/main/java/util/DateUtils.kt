package util

import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.TimeUnit

/** Day arithmetic on [Date]s in the device's time zone. */
object DateUtils {
    /** The start of [date]. */
    @JvmStatic
    fun toDate(date: LocalDate): Date = Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant())

    /** Whether [date] lies before today. */
    @JvmStatic
    fun isPast(date: Date): Boolean = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().isBefore(LocalDate.now())

    /** Whole days from [from] to [to], negative when [to] comes first. */
    @JvmStatic
    fun daysBetween(from: Date, to: Date): Int = Math.round((to.time - from.time) / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
}
