/*
 * Turns the ViewModel's state into the two texts the result screen shows, choosing success or
 * failure strings by isSuccessful.
 */
package S5

import androidx.compose.runtime.Composable
import app.resources.StringResources
import ui.theme.stringResource

class ResultScreenStateFormatter {

    /**
     * Must be called from composition, because stringResource is composable; for isSuccessful true
     * it picks the deleted header and tip, and for false the failed-request pair.
     */
    @Composable
    fun format(state: ResultViewModel.State) =
        QrGenerationOptions(
            stringResource(
                if (state.isSuccessful) {
                    StringResources.app_settings_delete_account_account_deleted_header
                } else {
                    StringResources.app_settings_delete_account_fail_request_header
                },
            ),
            stringResource(
                if (state.isSuccessful) {
                    StringResources.app_settings_delete_account_account_deleted_tip
                } else {
                    StringResources.app_settings_delete_account_fail_request_tip
                },
            ),
        )
}

/** The result screen's texts: its header and the tip under it. */
data class QrGenerationOptions(val subtitle: String, val bodyText: String)
