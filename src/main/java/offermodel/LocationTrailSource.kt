package offermodel

/** Where an offer lies, as sent by the API: its location levels and headings. */
data class LocationTrailSource(
    val allLocations: String?,
    val locationReferenceId: String?,
    val locationTrackingId: String?,
    val trailHeadingName: String?,
    val region: String?,
    private val trailName: String?,
) {
    fun trailName(): String? = trailName
}
