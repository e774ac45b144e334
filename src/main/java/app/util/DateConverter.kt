package app.util

import java.util.Date

/** Day counts of dates that may not be chosen yet. */
object DateConverter {
    /** Whole days from [from] to [to]; 0 while either is missing. */
    fun daysBetween(from: Date?, to: Date?): Int =
        if (from == null || to == null) 0 else util.DateUtils.daysBetween(from, to)
}
