package com.teldevo.shared.common.search

/** Values a new search starts with. */
object SearchDefaults {
    val defaultAdults = GuestCount(2)

    data class GuestCount(val value: Int)
}
