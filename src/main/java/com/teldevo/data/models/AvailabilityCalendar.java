/*
 * Holds a stay calendar's per-day statuses and, for each check-in date, the allowed stay lengths,
 * and decides how dates behave in a picker. determineAvailability applies its rules in order. A
 * day before the nearest arrival date is unavailable, allDaysAvailable makes any later day
 * available, and otherwise the day's code from days decides, with a missing day counted as
 * unavailable. When only a start is chosen, a day that is not unavailable is rated again as a
 * check-out by determineCheckOutAvailability. The two selectable checks reuse the same rules.
 */
package com.teldevo.data.models;

import util.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldevo.shared.common.model.AvailabilityStatus;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AvailabilityCalendar {
    @Nullable()
    private Map<Date, Integer> days;
    private boolean allDaysAvailable;
    @Nullable()
    private Map<Date, List<Integer>> checkInDays;
    private String message;
    private Date nearestArrivalDate;

    @Nullable()
    public Map<Date, Integer> getDays() {
        return days;
    }

    public void setDays(@NonNull Map<Date, Integer> days) {
        this.days = days;
    }

    public boolean isAllDaysAvailable() {
        return allDaysAvailable;
    }

    @Nullable()
    public Map<Date, List<Integer>> getCheckInDays() {
        return checkInDays;
    }

    public boolean hasCheckInData() {
        return checkInDays != null && !checkInDays.isEmpty();
    }

    @Nullable()
    public String getMessage() {
        return message;
    }

    @Nullable()
    public Integer getMinDuration(@NonNull Date checkInDate) {
        if (checkInDays != null) {
            List<Integer> durations = checkInDays.get(checkInDate);
            if (durations != null && !durations.isEmpty()) {
                // Returns the first entry in list order, which is not necessarily the smallest.
                return durations.iterator().next();
            }
        }
        return null;
    }

    public boolean isBeforeNearestArrivalDate(@NonNull Date day) {
        // A null nearest arrival date means no lower bound; the comparison is strict, so that date
        // itself passes.
        return nearestArrivalDate != null && day.before(nearestArrivalDate);
    }

    @NonNull()
    public AvailabilityStatus determineAvailability(@Nullable() Date startDate, @Nullable() Date endDate,
            @NonNull Date day) {
        if (isBeforeNearestArrivalDate(day)) {
            return AvailabilityStatus.unavailable();
        }

        if (allDaysAvailable) {
            return AvailabilityStatus.available();
        }

        AvailabilityStatus availability;
        if (days != null && days.containsKey(day)) {
            availability = new AvailabilityStatus(days.get(day));
        } else {
            availability = AvailabilityStatus.unavailable();
        }

        // it's clear that the day is unavailable
        if (availability.isUnavailable()) {
            return availability;
        }

        // Only while a check-in is picked and no check-out yet; once both are set, the day keeps
        // its own status.
        if (startDate != null && endDate == null) {
            availability = determineCheckOutAvailability(startDate, day);
        }

        return availability;
    }

    @NonNull()
    private AvailabilityStatus determineCheckOutAvailability(@NonNull Date checkInDate, @NonNull Date checkOutDate) {
        if (hasCheckInData() && checkInDays.containsKey(checkInDate)) {
            // The chosen check-in day itself is shown as available.
            if (checkInDate.equals(checkOutDate)) {
                return AvailabilityStatus.available();
            }

            int durationToCheckOutDate = DateUtils.daysBetween(checkInDate, checkOutDate);
            List<Integer> checkInMinDurations = checkInDays.get(checkInDate);
            if (checkInMinDurations != null && !checkInMinDurations.isEmpty()) {
                // Example with durations [2, 5]: if daysBetween gives 5, the day is available; 3
                // is not listed but lies between 0 and 5, so it is an invalid check-in; 7 is not
                // allowed.
                Integer maxMinDuration = Collections.max(checkInMinDurations);
                if (checkInMinDurations.contains(durationToCheckOutDate)) {
                    return AvailabilityStatus.available();
                } else if (durationToCheckOutDate > 0 && durationToCheckOutDate < maxMinDuration) {
                    return AvailabilityStatus.invalidCheckIn();
                }
            }

            return AvailabilityStatus.notAllowed();
        }

        // A check-in date without check-in data makes every check-out unavailable.
        return AvailabilityStatus.unavailable();
    }

    public boolean isCheckInDateSelectable(@NonNull Date checkInDate) {
        // A date before the nearest arrival date is never selectable. A later one is selectable
        // only if all days are available or it has check-in data.
        return !isBeforeNearestArrivalDate(checkInDate) && (allDaysAvailable || (hasCheckInData()
                && checkInDays.containsKey(checkInDate)));
    }

    public boolean isCheckOutDateSelectable(@NonNull Date checkInDate, @NonNull Date checkOutDate) {
        AvailabilityStatus status = determineCheckOutAvailability(checkInDate, checkOutDate);
        // allDaysAvailable skips both the ordering check and the computed status; otherwise the
        // check-out must be strictly later, and an invalid check-in still counts as selectable.
        return !isBeforeNearestArrivalDate(checkOutDate) && (allDaysAvailable || (checkOutDate.after(checkInDate) &&
                (status.isAvailable() || status.isInvalidCheckIn())));
    }
}
