package settings

/**
 * Formats distances for display in the user's locale.
 */
interface DistanceFormatting {
    /** [meters] as a short localized text with its unit, e.g. "13 m". */
    fun formatDistanceMeters(meters: Double): String
}
