/*
 * Renders one timeline item: its label in label style, then its value in faded body style, then a
 * medium spacer that separates it from the next item.
 */
package app.lorrorix

import app.ui.modifier.HtgColumnScope
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.foundation.getFaded as faded
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.runtime.Composable

class PaymentTimelineItemContent(
    val item: ScreenReview.TimelineItem
) {

    @Composable
    operator fun invoke(scope: HtgColumnScope) {
        HtgText(
            text = item.label,
            style = HtgTheme.typography.label,
        )
        // End alignment puts the value against the trailing edge, unlike the label above it.
        HtgText(
            text = item.value,
            style = HtgTheme.typography.body.faded(),
            textAlign = TextAlign.End
        )

        HtgSpacer(height = HtgTheme.spacing.medium)
    }
}
