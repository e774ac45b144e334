/*
 * Shows caller-supplied content in a platform dialog, laid out as a full-width column on the
 * theme's base background with medium rounded corners and medium inner padding; dismissal is
 * reported through onDismissRequest.
 */
package com.teldevo.feature.profile.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgColumn
import ui.modifier.then
import ui.theme.AppTheme as HtgTheme
import ui.theme.foundation.roundedShape

@Composable
fun AdminSettingsDialog(
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest) {
        // Background is applied before padding, so the padding sits inside the rounded fill rather
        // than around it.
        HtgColumn(
            modifier = ColumnModifier.then(
                Modifier
                    .fillMaxWidth()
                    .background(HtgTheme.colors.background.base, HtgTheme.radius.medium.roundedShape())
                    .padding(HtgTheme.spacing.medium)
            ),
            content = { content() }
        )
    }
}
