/*
 * Keeps one shared default elevation scale (small 2, medium 4, large 8) that every call returns.
 */
package app.resources

/**
 * Elevation tokens in dp.
 */
class ElevationScale(val small: Int, val medium: Int, val large: Int)

object DefaultElevations {
    private val scale = ElevationScale(small = 2, medium = 4, large = 8)

    fun elevationScale(): ElevationScale = scale
}
