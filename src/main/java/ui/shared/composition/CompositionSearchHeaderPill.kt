package ui.shared.composition

import icons.IconProvider2

/**
 * Composition version of a search header pill
 * @property onClick - click action for the small search clickable pill
 */
data class CompositionSearchHeaderPill(
    val icon: IconProvider2? = null,
    val text: String,
    val amount: Int = 0,
    val isSelected: Boolean = false,
    val onClick: () -> Unit
)
