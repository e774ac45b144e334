package domain

/** A geographic position as sent by the API, in degrees. */
data class EnvironmentProvider(
    private val latitude: Double,
    private val longitude: Double,
) {
    fun latitude(): Double = latitude

    fun longitude(): Double = longitude
}
