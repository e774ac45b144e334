/*
 * Draws a section's sticky header row: a label and, only when showReset is true, a trailing reset
 * text button. Each nested class draws one layer and passes its values down, so text, showReset
 * and onReset go from StickyHeaderContent to StickyHeaderRowContent, and onReset goes on to
 * ResetButtonContent. renderHeader and renderResetButton ignore their scope parameters, while
 * renderRow needs its row scope for the spacer weight.
 */
package com.teldevo.feature.profile.admin

import ui.modifier.fillMaxHeight
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.height
import ui.modifier.then
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.ModifierBuilder
import ui.theme.component.SpacerModifier
import ui.theme.component.button
import app.ui.modifier.BoxModifier
import app.ui.modifier.BoxScopeWrapper
import ui.modifier.ChainableModifier
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgRow
import app.ui.modifier.HtgRowScope
import ui.theme.AppTheme as HtgTheme

internal class StickyHeaderContent(
    private val text: String, 
    private val showReset: Boolean, 
    private val onReset: () -> Unit
) {
    @Composable
    fun renderHeader(scope: HtgRowScope) {
        // The height is set to the children's max intrinsic height. The reset Box fills max
        // height, so it gets a definite height that matches the label and can center the button
        // vertically.
        HtgRow(
            modifier = ChainableModifier.DEFAULT.then(Modifier.height(IntrinsicSize.Max))
        ) {
            StickyHeaderRowContent(
                text, 
                showReset, 
                onReset
            ).renderRow(this)
        }
    }

    internal class StickyHeaderRowContent(
        private val text: String, 
        private val showReset: Boolean, 
        private val onReset: () -> Unit
    ) {
        @Composable
        fun renderRow(scope: HtgRowScope) {
            HtgText(
                text = text,
                style = HtgTheme.fonts.label,
                modifier = ModifierBuilder.padding(all = HtgTheme.spacing.medium)
            )
            // When this is false, only the label is drawn and this header offers no way to reach
            // onReset.
            if (showReset) {
                // weight is a row-scope modifier, so it is built inside with(scope). It takes the
                // leftover width and pushes the button to the row's end.
                HtgSpacer(
                    modifier = with(scope) { SpacerModifier.weight(1f) }
                )
                HtgBox(
                    contentAlignment = Alignment.Center,
                    modifier = BoxModifier.fillMaxHeight().padding(horizontal = HtgTheme.spacing.medium)
                ) {
                    ResetButtonContent(
                        onReset
                    ).renderResetButton(this)
                }
            }
        }

        internal class ResetButtonContent(
            private val onReset: () -> Unit
        ) {
            @Composable
            fun renderResetButton(scope: BoxScopeWrapper) {
                button(
                    onClick = onReset,
                    text = "Reset to default",
                    variation = ButtonVariation.Text
                )
            }
        }
    }
}
