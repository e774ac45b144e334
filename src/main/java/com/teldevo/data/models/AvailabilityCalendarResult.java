/*
 * Gson-mapped response that puts the JSON "content" object into an AvailabilityCalendar, next to
 * an error flag and message.
 */
package com.teldevo.data.models;

import com.google.gson.annotations.SerializedName;

public class AvailabilityCalendarResult {
    @SerializedName("content")
    private AvailabilityCalendar availabilityCalendar;
    private boolean hasErrors;
    private String errorMessage;

    public boolean isHasErrors() {
        return hasErrors;
    }

    public AvailabilityCalendar getAvailabilityCalendar() {
        return availabilityCalendar;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
