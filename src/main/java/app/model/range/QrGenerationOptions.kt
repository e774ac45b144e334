package app.model.range

import app.mapping.toLocalDate
import domain.Arrival

/** A range of dates from [from] to [to], written as the search's dateRange parameter: "2027-01-03,2027-01-12". */
data class QrGenerationOptions(val from: Arrival, val to: Arrival) {
    override fun toString(): String = "${from.toLocalDate()},${to.toLocalDate()}"
}

/** The value type of a date range attribute ([DateRangeAttribute]): a [QrGenerationOptions]'s text. */
object AllLoadedState
