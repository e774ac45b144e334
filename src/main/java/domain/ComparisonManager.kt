package domain

/** The search a response belongs to, as sent by the API: its id and the searched location. */
data class ComparisonManager(
    private val searchId: String,
    private val location: TextValue?,
) {
    fun searchId(): String = searchId

    fun location(): TextValue? = location
}
