package ui.theme.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One row of a table of [cells]. */
data class ForecastRow(val cells: List<CellData>)

/**
 * [rows] as a table of [columnCount] columns of even width, [rowSpacing] dp apart; each cell sits
 * at its own alignment.
 */
@Composable
fun ForecastRows(rows: List<ForecastRow>, columnCount: Int, rowSpacing: Int) {
    Column(Modifier.fillMaxWidth()) {
        for (row in rows) {
            Row(Modifier.fillMaxWidth().padding(vertical = rowSpacing.dp)) {
                for (cell in row.cells.take(columnCount)) {
                    Box(Modifier.weight(1f), contentAlignment = cell.alignment) { cell.content() }
                }
            }
        }
    }
}
