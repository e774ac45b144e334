package items

/**
 * Row shown in place of an empty bookings list; [type] 1 is the past-trips variant, any other
 * value the upcoming-trips one.
 */
data class EmptyStateItem(val type: Int)
