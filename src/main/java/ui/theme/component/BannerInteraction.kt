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
         * Keyed only on type, so the instance and its onClick stay the same until type changes.
         */
        @Composable
        fun remember(type: InteractionType, onClick: () -> Unit): BannerInteraction =
            // Qualified so the call resolves to Compose's remember, not this member
            androidx.compose.runtime.remember(type) { BannerInteraction(type, onClick) }
    }
}
