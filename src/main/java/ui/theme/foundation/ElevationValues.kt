/*
 * Holds three elevation values and exposes only small through Elevation, with equality over all
 * three values.
 */
package ui.theme.foundation

import androidx.compose.ui.unit.Dp

internal class ElevationValues(
    override val small: Dp,
    private val medium: Dp,
    private val large: Dp,
) : Elevation {

    /**
     * The private medium and large values take part in equals and hashCode, so two instances with
     * equal small values can still differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElevationValues) return false

        if (small != other.small) return false
        if (medium != other.medium) return false
        if (large != other.large) return false

        return true
    }

    override fun hashCode(): Int {
        return (small.hashCode() * 31 + medium.hashCode()) * 31 + large.hashCode()
    }

    override fun toString(): String {
        return "HtgElevationImpl(small=$small, medium=$medium, large=$large)"
    }
}
