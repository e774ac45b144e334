package ui.theme.measure

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.layout.MeasurePolicy

/**
 * Lays out item [index] of [items] in a row that snaps its items to the centre of [scope]: the
 * first and last items take room to reach the centre.
 */
fun snappingItemMeasurePolicy(scope: BoxWithConstraintsScope, items: List<*>, index: Int): MeasurePolicy =
    MeasurePolicy { measurables, constraints ->
        val placeable = measurables.first().measure(constraints.copy(minWidth = 0))
        val edge = ((scope.constraints.maxWidth - placeable.width) / 2).coerceAtLeast(0)
        val before = if (index == 0) edge else 0
        val after = if (index == items.lastIndex) edge else 0
        layout(before + placeable.width + after, placeable.height) { placeable.place(before, 0) }
    }
