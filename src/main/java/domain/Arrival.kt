package domain

/** A calendar date as sent by the API: year, month (1-12) and day of month. */
data class Arrival(
    private val year: Int,
    private val month: Int,
    private val day: Int,
) {
    fun year(): Int = year

    fun month(): Int = month

    fun day(): Int = day
}
