package dates

import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** Converts between java.time dates and [Date]. */
object DateConverters {
    /** The start of [date] in the device's time zone. */
    @JvmStatic
    fun toDate(date: LocalDate): Date = Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant())

    /** The day of [date] in the device's time zone. */
    @JvmStatic
    fun toLocalDate(date: Date): LocalDate? = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
}

fun LocalDate.toDate(): Date = DateConverters.toDate(this)
