/*
 * Wraps content in a full-width column with a neutral border and medium rounded corners, and
 * centers each child horizontally.
 */
package app.checkout.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.ColumnModifier as Modifier
import ui.modifier.border
import ui.modifier.fillMaxWidth
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.roundedShape

@Composable
fun RoundedCard(content: @Composable HtgColumnScope.() -> Unit) {
    // No padding is applied here, so content sits right against the border unless the caller adds
    // its own.
    HtgColumn(
        modifier =
            Modifier
                .fillMaxWidth()
                .border(
                    width = HtgTheme.spacing.borderWidth,
                    color = HtgTheme.colors.neutral.border,
                    shape = roundedShape(HtgTheme.radius.medium),
                ),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}
