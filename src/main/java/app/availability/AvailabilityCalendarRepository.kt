/*
 * Loads an offer's availability calendar from the API and narrows its check-in days.
 * CalendarResultMapper unwraps the result and fails the Single on errors. Then, unless every day
 * is available, durations cached as unavailable are removed and DaysFilter limits the days to the
 * range.
 */
package app.availability

import api.MainApi
import app.calendar.DaysFilter
import app.offerprice.OfferAvailabilityCache
import com.teldevo.data.models.AvailabilityCalendar
import com.teldevo.data.models.AvailabilityCalendarResult
import io.reactivex.Single
import java.time.LocalDate
import java.time.Period
import java.util.Date

class AvailabilityCalendarRepository(
    private val mainApi: MainApi,
    private val offerAvailabilityCache: OfferAvailabilityCache
) : CalendarRepository {

    companion object {

        private fun Single<AvailabilityCalendarResult>.mapResultToCalendar(): Single<AvailabilityCalendar> =
            this.map(CalendarResultMapper::unwrap)
    }

    private fun Single<AvailabilityCalendar>.applyCheckInFilter(
        offerId: String,
        from: LocalDate,
        to: LocalDate
    ): Single<AvailabilityCalendar> {
        return this.map {
            // Only calendars that are not fully available and have check-in data are filtered. The
            // same calendar object is changed in place and returned.
            if (!it.isAllDaysAvailable && it.hasCheckInData()) {
                it.setDays(DaysFilter.filter(removeUnavailableDurations(offerId, it.checkInDays!!), from, to))
            }
            it
        }
    }

    /**
     * Removes the durations cached as unavailable from the given check-in days and drops dates
     * that have no duration left. Iterates over a copy of the keys so entries can be removed.
     */
    private fun removeUnavailableDurations(
        offerId: String,
        unavailableDurations: MutableMap<Date, MutableList<Int>>
    ): MutableMap<Date, MutableList<Int>> {
        // The keys are copied first because dates may be removed from the map during the loop.
        // Dates with no cached unavailable durations are left as they are.
        unavailableDurations.keys.toSet().forEach { date ->
            offerAvailabilityCache.getUnavailableDurations(offerId, date).takeIf { it.isNotEmpty() }?.let { durations ->
                unavailableDurations[date]?.let { availableDurations ->
                    availableDurations.removeAll(durations)
                    if (availableDurations.size == 0) {
                        unavailableDurations.remove(date)
                    }
                }
            }
        }
        return unavailableDurations
    }

    override fun getAvailabilityCalendar(offerId: String, from: LocalDate, to: LocalDate): Single<AvailabilityCalendar> =
        mainApi.getAvailabilityCalendar(offerId, getMonths(from, to).toInt(), from.monthValue, from.year)
            .mapResultToCalendar()
            .applyCheckInFilter(offerId, from, to)

    /**
     * Only whole months count: 10 January to 5 March gives 1. A `to` before `from` gives a
     * negative count.
     */
    private fun getMonths(from: LocalDate, to: LocalDate): Long {
        return Period.between(from, to).toTotalMonths()
    }
}
