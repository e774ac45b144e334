package ui.theme.foundation

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources.ElevationScale

interface Elevation {

    val small: Dp

    /** The elevation of components that set none of their own. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getDefault")
    val default: Dp get() = small

    /** The elevation of a screen's header bar while content scrolls under it. */
    val header: Dp get() = small

    companion object Factory {
        /**
         * Each raw scale value is read as dp, so 4 becomes 4.dp.
         */
        fun fromElevations(elevation: ElevationScale): Elevation {
            return ElevationValues(
                small = elevation.small.dp,
                medium = elevation.medium.dp,
                large = elevation.large.dp
            )
        }
    }
}
