package com.teldevo.shared.common.model

import com.teldevo.shared.common.model.filters.LatLon
import java.time.LocalDate

/** A stay as a calendar event: its days, the offer and its provider, the property and where it is. */
data class CalendarEvent(
    val arrival: LocalDate?,
    val departure: LocalDate?,
    val offerName: String,
    val providerName: String,
    val propertyName: String,
    val location: LatLon?,
    val region: String?,
    val unit: String?,
)
