package app.calendar

import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * The days of an offer's calendar from its check-in days (each with the stays, in nights, that can
 * begin on it), between [from] and [to]: a check-in day is available (2), a later day that one of
 * its stays covers or ends on is not allowed as a check-in (1); days no stay reaches are left out
 * (unavailable).
 */
object DaysFilter {
    fun filter(checkInDays: Map<Date, List<Int>>, from: LocalDate, to: LocalDate): MutableMap<Date, Int> {
        val zone = ZoneId.systemDefault()
        val days = mutableMapOf<LocalDate, Int>()
        checkInDays.forEach { (date, nights) ->
            val checkIn = date.toInstant().atZone(zone).toLocalDate()
            for (night in 1..(nights.maxOrNull() ?: 0)) {
                days.putIfAbsent(checkIn.plusDays(night.toLong()), 1)
            }
            days[checkIn] = 2
        }
        return days.filterKeys { !it.isBefore(from) && !it.isAfter(to) }
            .mapKeys { (day, _) -> Date.from(day.atStartOfDay(zone).toInstant()) }
            .toMutableMap()
    }
}
