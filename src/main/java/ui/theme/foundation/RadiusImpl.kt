/*
 * Stores the three corner radii behind Radius and compares them by value. Instances built from
 * equal tokens are therefore equal and hash alike.
 */
package ui.theme.foundation

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
internal class RadiusImpl(override val small: Dp, override val medium: Dp, override val large: Dp) : Radius {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RadiusImpl) return false

        if (small != other.small) return false
        if (medium != other.medium) return false
        return large == other.large
    }

    override fun hashCode(): Int {
        var result = small.hashCode()
        result = 31 * result + medium.hashCode()
        result = 31 * result + large.hashCode()
        return result
    }

    override fun toString(): String = "HtgRadiusImpl(small3=$small, medium6=$medium, large10=$large)"
}
