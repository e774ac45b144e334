package ui.theme.foundation

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources.RadiusTokens

@Stable
sealed interface Radius {
    companion object Factory {
        /**
         * Token numbers are used directly as dp, e.g. small() returning 4 gives 4.dp.
         */
        fun create(radius: RadiusTokens): Radius = RadiusImpl(
            small = radius.small().dp,
            medium = radius.medium().dp,
            large = radius.large().dp,
        )
    }

    val small: Dp
    val medium: Dp
    val large: Dp

    /** The radius of components that set none of their own. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getDefault")
    val default: Dp get() = medium

    /** The radius of cards, such as the map's offer card. */
    val card: Dp get() = medium

    /** [card] called as a function. */
    fun card(): Dp = card
}
