package app.dates

import dates.DateConverters
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Date

/** Whole days from this day to [other]; negative when [other] comes first. */
fun LocalDate.daysUntil(other: LocalDate): Int = ChronoUnit.DAYS.between(this, other).toInt()

fun LocalDate.toJavaDate(): Date = DateConverters.toDate(this)

fun Date.toLocalDate(): LocalDate = DateConverters.toLocalDate(this)!!
