/*
 * Reads the date or the time of day of a TimeValue, or formats it.
 */
package mappers

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import model.TimeValue

fun TimeValue.toLocalDate(): LocalDate = value.toLocalDate()

fun TimeValue.toLocalTime(): LocalTime = value.toLocalTime()

/**
 * A formatter that needs a zone or offset throws here, since the value carries neither.
 */
fun TimeValue.formatWith(formatter: DateTimeFormatter): String = formatter.format(value)
