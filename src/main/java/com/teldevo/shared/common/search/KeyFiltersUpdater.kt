/*
 * Turns SearchParams into a KeyFilters summary and publishes it as read-only LiveData, which
 * starts as an empty KeyFilters. update ignores null. Otherwise it builds a new KeyFilters, fills
 * in guests, then the active filter count, then the date labels, and assigns the result as the new
 * value. Observers therefore receive a new object each time instead of a mutated shared one.
 */
package com.teldevo.shared.common.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.teldevo.shared.common.model.filters.DateRangeMode
import dates.DateRangeCalculator
import settings.AppDateFormatters
import livedata.asReadOnly

class KeyFiltersUpdater(
    private val appDateFormatters: AppDateFormatters
) {

    private val _keyFilters = MutableLiveData(KeyFilters())

    val keyFilters: LiveData<KeyFilters> = _keyFilters.asReadOnly()

    private fun decorateWithDateLabel(searchParamsReader: SearchParamsReader, keyFilters: KeyFilters) {
        if (searchParamsReader.hasConcreteDates()) {
            // If either concrete date is missing, the method returns with both date labels left
            // null.
            val arrival = searchParamsReader.arrival ?: return
            val departure = searchParamsReader.departure ?: return
            keyFilters.dateFromLabel = appDateFormatters.dateTimeFormat.format(arrival)
            keyFilters.dateToLabel = appDateFormatters.dateTimeFormat.format(departure)
        } else if (searchParamsReader.hasFlexibleDates()) {
            // Both flags are set before the null checks on the range, so they hold even when the
            // range bounds are missing.
            keyFilters.isAdditionalDays = searchParamsReader.dateRangeMode == DateRangeMode.EXTENDED
            keyFilters.isFlexibleDates = true
            val dateRangeFrom = searchParamsReader.dateRangeFrom ?: return
            val dateRangeTo = searchParamsReader.dateRangeTo ?: return
            val duration = searchParamsReader.duration
            val additionalDays = DateRangeCalculator.countAdditionalDays(
                dateRangeFrom,
                dateRangeTo,
                duration
            )
            // A zero or negative count leaves additionalDaysLabel null.
            if (additionalDays > 0) {
                keyFilters.additionalDaysLabel = additionalDays.toString()
            }
            // The labels show bounds adjusted by additionalDays through DateRangeCalculator, not
            // the raw range values.
            val startDate = DateRangeCalculator.startDate(dateRangeFrom, additionalDays)
            val endDate = DateRangeCalculator.endDate(dateRangeTo, additionalDays)
            keyFilters.dateFromLabel = appDateFormatters.dateTimeFormat.format(startDate)
            keyFilters.dateToLabel = appDateFormatters.dateTimeFormat.format(endDate)
        }
    }

    private fun decorateWithFiltersCount(searchParams: SearchParams, keyFilters: KeyFilters) {
        keyFilters.filtersCount = searchParams.activeCount()
    }

    private fun decorateWithGuests(searchParamsReader: SearchParamsReader, keyFilters: KeyFilters) {
        val adultsCount = searchParamsReader.adults ?: "0"
        val childrenCount = searchParamsReader.children ?: "0"

        // A null count becomes "0" and non-numeric text counts as 0; for example, adults "2" and
        // children "x" give 2.
        keyFilters.guestsValue = (adultsCount.toIntOrNull() ?: 0) + (childrenCount.toIntOrNull() ?: 0)
        keyFilters.guestsDefaultValue = SearchDefaults.defaultAdults.value
    }

    private fun updateKeyFilters(searchParams: SearchParams) {
        val keyFilters = KeyFilters()
        val reader = searchParams.read()
        decorateWithGuests(reader, keyFilters)
        decorateWithFiltersCount(searchParams, keyFilters)
        decorateWithDateLabel(reader, keyFilters)
        // LiveData.value must be set on the main thread.
        _keyFilters.value = keyFilters
    }

    fun update(searchParams: SearchParams?) {
        if (searchParams != null) {
            updateKeyFilters(searchParams)
        }
    }

}
