package com.teldevo.shared.common.model.price

/**
 * Stage of a cancellation time frame, from free (GREEN) to no refund (RED), plus the check-in
 * step that closes the timeline.
 */
enum class CancellationType {
    GREEN,
    YELLOW,
    ORANGE,
    RED,
    CHECKIN,
}
