/*
 * Lays out the delete-account confirmation screen as a settings top bar with three items: a
 * subtitle, body text and a full-width delete button. The function only passes on the two
 * callbacks it receives, so the caller decides what back and delete actually do.
 */
package deleteaccount.confirmation

import androidx.compose.runtime.Composable
import app.resources.StringResources
import androidx.compose.foundation.layout.Arrangement
import settings.deleteaccount.PrimaryButton
import settings.list.SettingsTopBar
import ui.theme.HtgResources

@Composable
fun ConfirmationScreenContent(onBackClicked: () -> Unit, onDeleteClicked: () -> Unit) {
    SettingsTopBar(
        title = HtgResources.stringResource(StringResources.app_settings_account_delete_title),
        onBackClicked,
        verticalArrangement = Arrangement.Top,
        false
    ) {
        // The subtitle and body come from shared lambdas; only the button is built inline, because
        // it needs onDeleteClicked.
        addItem("Subtitle", "Subtitle", ConfirmationScreenComposables.subtitleLambda)
        addItem("BodyText", "BodyText", ConfirmationScreenComposables.bodyTextLambda)
        addItem("ActionButton", "ActionButton") {
            PrimaryButton(
                text = HtgResources.stringResource(StringResources.app_settings_delete_account_delete_account_CTA),
                onClick = onDeleteClicked,
                isFullWidth = true
            )
        }
    }
}
