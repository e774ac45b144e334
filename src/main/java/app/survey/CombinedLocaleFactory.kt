/*
 * Turns the survey's saved state into what SurveyScreen draws: one item per Reason entry in
 * declaration order, each titled from string resources, a text input only for OTHER, and Next
 * enabled by the state's own rule. A null state gives all items unselected and Next disabled.
 */
package app.survey

import androidx.compose.runtime.Composable
import app.resources.StringResources
import app.survey.PaymentContract.State.Reason
import ui.theme.stringResource

/** The survey's texts: one item per reason, the selected one with its text when it takes one. */
internal class CombinedLocaleFactory {
    @Composable
    fun format(state: PaymentContract.State?): SurveyScreenState {
        // At most one reason can be selected, because State holds a single selection.
        val selection = state?.selection
        return SurveyScreenState(
            items = Reason.entries.map { reason ->
                val selected = selection?.reason == reason
                SurveyScreenState.Item(
                    id = reason.name,
                    title = stringResource(
                        when (reason) {
                            Reason.PRIVACY -> StringResources.app_settings_delete_account_reason_privacy
                            Reason.TERMS -> StringResources.app_settings_delete_account_reason_terms
                            Reason.EMAILS -> StringResources.app_settings_delete_account_reason_emails
                            Reason.OTHER -> StringResources.app_settings_delete_account_reason_other
                        },
                    ),
                    input = if (reason == Reason.OTHER) {
                        // The input keeps the typed text only while OTHER is selected. For
                        // example, picking PRIVACY after typing replaces the whole State, so the
                        // OTHER text is dropped and shows empty here.
                        SurveyScreenState.Input(
                            stringResource(StringResources.app_settings_delete_account_reason_other_input),
                            if (selected) selection?.input.orEmpty() else "",
                        )
                    } else {
                        null
                    },
                    isSelected = selected,
                )
            },
            isNextEnabled = state?.isNextEnabled == true,
        )
    }
}
