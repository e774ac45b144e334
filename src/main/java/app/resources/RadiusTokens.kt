package app.resources

/**
 * Corner radius tokens in dp.
 */
class RadiusTokens(private val small: Int, private val medium: Int, private val large: Int) {
    fun small(): Int = small
    fun medium(): Int = medium
    fun large(): Int = large
}
