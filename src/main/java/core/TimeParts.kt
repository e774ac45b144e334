package core

/** A time of day as hour (0-23) and minute (0-59). */
data class TimeParts(
    val hour: Int,
    val minute: Int,
)
