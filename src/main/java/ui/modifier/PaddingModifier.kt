package ui.modifier

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

interface PaddingModifier : ChainedModifier {
    /**
     * Start and end follow layout direction, so they swap in right-to-left layouts. Compose
     * rejects negative padding.
     */
    fun PaddingModifier.padding(
        start: Dp = 0.dp,
        top: Dp = 0.dp,
        end: Dp = 0.dp,
        bottom: Dp = 0.dp
    ): PaddingModifier = updateComposeModifier { padding(start = start, top = top, end = end, bottom = bottom) }

    /**
     * Each value pads both of its sides, so horizontal = 8.dp adds 16.dp to the total width.
     */
    fun PaddingModifier.padding(
        horizontal: Dp = 0.dp,
        vertical: Dp = 0.dp
    ): PaddingModifier = updateComposeModifier { padding(horizontal = horizontal, vertical = vertical) }

    fun PaddingModifier.padding(
        all: Dp
    ): PaddingModifier = updateComposeModifier { padding(all = all) }

    fun PaddingModifier.padding(
        paddingValues: PaddingValues
    ): PaddingModifier = updateComposeModifier { padding(paddingValues) }
}
