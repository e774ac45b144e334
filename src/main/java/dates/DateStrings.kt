package dates

import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** The day of this moment in the device's time zone. */
fun Date.toLocalDate(): LocalDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

/** The day as the servers write it, e.g. "2026-12-24". */
fun LocalDate.toDateString(): String = toString()
