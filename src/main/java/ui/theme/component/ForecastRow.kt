/*
 * A custom Layout draws rows of cells as a table. It first gives each column the largest max
 * intrinsic width of its cells and splits any leftover bounded width evenly. It then measures
 * every cell up to its column width, makes each row as tall as its tallest cell and places each
 * cell by its alignment inside that box. Both passes walk the measurables with a running index,
 * which relies on the content emitting the cells row by row in this same order.
 */
package ui.theme.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/** One row of a table of [cells]. */
data class ForecastRow(val cells: List<CellData>)

/**
 * [rows] as a table of [columnCount] columns, each as wide as its widest cell, the width left over
 * shared evenly; rows [rowSpacing] dp above and below; each cell sits at its own alignment.
 */
@Composable
fun ForecastRows(rows: List<ForecastRow>, columnCount: Int, rowSpacing: Int) {
    /**
     * Cells beyond columnCount are dropped, so a row never indexes past the widths array. A
     * shorter row simply leaves its trailing columns empty.
     */
    val table = rows.map { it.cells.take(columnCount) }
    Layout(
        content = { table.flatten().forEach { cell -> Box(contentAlignment = cell.alignment) { cell.content() } } },
        modifier = Modifier.fillMaxWidth(),
    ) { measurables, constraints ->
        val widths = IntArray(columnCount)
        // This index follows measurables in the row-major order in which the content emitted the
        // cells.
        var index = 0
        table.forEach { row -> row.indices.forEach { widths[it] = maxOf(widths[it], measurables[index++].maxIntrinsicWidth(Constraints.Infinity)) } }
        // An unbounded width leaves nothing to share. A table wider than maxWidth gets a negative
        // value here, so no width is added.
        val left = if (constraints.hasBoundedWidth) constraints.maxWidth - widths.sum() else 0
        // With maxWidth 300 and widths 80 and 100, left is 120, so the columns become 140 and 160.
        // With left 121, each column still gets only 60.
        if (left > 0) widths.indices.forEach { widths[it] += left / columnCount }
        val spacing = rowSpacing.dp.roundToPx()
        // The index is reset because measuring walks the same list a second time.
        index = 0
        // Only a maximum width is set, so a cell may end up narrower than its column, and its
        // alignment then positions it.
        val placed = table.map { row -> row.indices.map { measurables[index++].measure(Constraints(maxWidth = widths[it])) } }
        val heights = placed.map { row -> row.maxOfOrNull { it.height } ?: 0 }
        // Each row has spacing above and below it. With heights 40 and 50 and spacing 8, the total
        // height is 90 + 32 = 122.
        layout(widths.sum(), heights.sum() + 2 * spacing * heights.size) {
            var y = spacing
            placed.forEachIndexed { r, row ->
                var x = 0
                row.forEachIndexed { c, placeable ->
                    val offset = table[r][c].alignment.align(IntSize(placeable.width, placeable.height), IntSize(widths[c], heights[r]), layoutDirection)
                    placeable.place(x + offset.x, y + offset.y)
                    x += widths[c]
                }
                // y advances past the row and the spacing below it plus the spacing above the next
                // row.
                y += heights[r] + 2 * spacing
            }
        }
    }
}
