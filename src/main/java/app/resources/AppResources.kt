package app.resources

/**
 * The app's default design tokens that are not Android resources.
 */
object AppResources {
    private val radius = RadiusTokens(small = 4, medium = 8, large = 16)

    fun getRadius(): RadiusTokens = radius
}
