package ui.theme.component

import androidx.compose.runtime.Composable

class BannerInteraction private constructor(
    val type: InteractionType,
    val onClick: () -> Unit,
) {
    enum class InteractionType {
        Close,
        Navigate,
    }

    companion object {
        /**
         * Keyed on type and onClick, so a new instance is made when either changes.
         */
        @Composable
        fun remember(type: InteractionType, onClick: () -> Unit): BannerInteraction =
            // Qualified so the call resolves to Compose's remember, not this member
            androidx.compose.runtime.remember(type, onClick) { BannerInteraction(type, onClick) }
    }
}
