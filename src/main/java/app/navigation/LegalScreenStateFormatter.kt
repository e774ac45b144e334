/*
 * Turns the view model state into display state in the same order: each enum id becomes its name
 * string, and its title comes from string resources. It is composable because stringResource must
 * be read during composition.
 */
package app.navigation

import androidx.compose.runtime.Composable
import app.navigation.LegalViewModel.State.LegalItemId
import app.resources.R
import ui.theme.stringResource

internal class LegalScreenStateFormatter {

    @Composable
    fun format(state: LegalViewModel.State): LegalScreenUiState {
        val items = state.items.map { item ->
            LegalScreenUiState.LegalScreenItem(
                id = item.id.name,
                title = when (item.id) {
                    LegalItemId.TERMS_AND_CONDITIONS -> stringResource(R.string.app_tos_terms_title)
                    LegalItemId.PRIVACY_POLICY -> stringResource(R.string.app_tos_privacy_policy)
                },
            )
        }

        return LegalScreenUiState(items)
    }
}
