/*
 * Builds java.time values from an Arrival's year, month and day or from epoch millis, and formats
 * arrivals.
 */
package app.mapping

import domain.Arrival
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

fun Arrival.toLocalDate(): LocalDate {
    return LocalDate.of(year(), month(), day())
}

fun Arrival.format(formatter: DateTimeFormatter): String {
    return formatter.format(toLocalDate())
}

/**
 * The local time depends on the default zone: 0 millis gives 1970-01-01T00:00 only where the
 * offset is zero.
 */
fun fromEpochMillis(epochMillis: Long): LocalDateTime =
    LocalDateTime.ofInstant(
        Instant.ofEpochMilli(epochMillis),
        ZoneId.systemDefault(),
    )
