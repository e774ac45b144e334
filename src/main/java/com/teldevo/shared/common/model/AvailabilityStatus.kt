package com.teldevo.shared.common.model

/**
 * A day's availability on an offer's calendar, as the server sends it: 2 available, 1 not allowed
 * (not for check-in, or no bookable stay ends there), 0 unavailable, -1 available but not for
 * check-out (shorter than the minimum stay).
 */
class AvailabilityStatus(val value: Int) {
    val isAvailable: Boolean get() = value == AVAILABLE
    val isUnavailable: Boolean get() = value == UNAVAILABLE
    val isInvalidCheckIn: Boolean get() = value == INVALID_CHECK_IN

    companion object {
        private const val AVAILABLE = 2
        private const val NOT_ALLOWED = 1
        private const val UNAVAILABLE = 0
        private const val INVALID_CHECK_IN = -1

        @JvmStatic fun available() = AvailabilityStatus(AVAILABLE)
        @JvmStatic fun notAllowed() = AvailabilityStatus(NOT_ALLOWED)
        @JvmStatic fun unavailable() = AvailabilityStatus(UNAVAILABLE)
        @JvmStatic fun invalidCheckIn() = AvailabilityStatus(INVALID_CHECK_IN)
    }
}
