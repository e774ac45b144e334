package app.datetime

import android.icu.text.DateIntervalFormat
import android.icu.util.DateInterval
import java.text.FieldPosition
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

object DateFormatUtils {

    /**
     * DateIntervalFormat merges the fields the two ends share. The FieldPosition is only needed by
     * the format signature and is never read afterwards.
     */
    private fun formatInterval(locale: Locale, skeleton: String, from: Long, to: Long): String {
        val position = FieldPosition(0)
        val buffer = StringBuffer()
        DateIntervalFormat.getInstance(skeleton, locale)
                .format(DateInterval(from, to), buffer, position)
        return buffer.toString()
    }

    @JvmStatic
    fun shortDayName(locale: Locale, dayOfWeek: Int): String {
        // DayOfWeek.of takes ISO numbers, 1 for Monday to 7 for Sunday. Any other value throws.
        return DayOfWeek.of(dayOfWeek).getDisplayName(TextStyle.SHORT, locale)
    }

    // 6 January 2020 is a Monday, so an ISO day number plus 5 gives a January 2020 date on that weekday
    @JvmStatic
    fun formatDayRange(locale: Locale, fromDay: Int, toDay: Int): String {
        // For example, fromDay 3 gives 8 January 2020, which is a Wednesday.
        val from = ZonedDateTime.of(2020,1,5 + fromDay,0,0,0,0, ZoneId.systemDefault())
        val to = ZonedDateTime.of(2020,1,5 + toDay,0,0,0,0, ZoneId.systemDefault())
        // Skeleton "E" asks for the weekday alone, so the range shows only day names and no dates.
        return formatInterval(locale, "E", from.toInstant().toEpochMilli(), to.toInstant().toEpochMilli())
    }

    // Falls back to the unchanged input when it is not an ISO date
    @JvmStatic
    fun formatDate(locale: Locale, date: String): String = try {
        LocalDate.parse(date)
                .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                        .withLocale(locale))
    } catch (e: Exception) {
        date
    }

    @JvmStatic
    fun formatTimeRange(locale: Locale, timeZone: String, from: Int, to: Int): String {
        // ZoneId.of throws when the zone id is unknown or malformed.
        val tzTo = ZoneId.of(timeZone)
        // Skeleton "jm" shows hour and minute, using the locale's preferred 12- or 24-hour clock.
        return formatInterval(locale, "jm",
                timeAt(tzTo, from).toInstant().toEpochMilli(),
                timeAt(tzTo, to).toInstant().toEpochMilli())
    }

    // Today's midnight in the given zone plus the given seconds, expressed in the device time zone
    private fun timeAt(zoneId: ZoneId, seconds: Int) : ZonedDateTime {
        // The seconds count from midnight in that zone, so 36000 means 10:00 there.
        return ZonedDateTime.now(zoneId)
                .truncatedTo(ChronoUnit.DAYS)
                .plus(seconds.toLong(), ChronoUnit.SECONDS)
                .toInstant()
                .atZone(ZoneId.systemDefault())
    }
}
