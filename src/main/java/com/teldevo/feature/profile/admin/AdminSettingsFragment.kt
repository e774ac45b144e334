/*
 * Hosts the admin settings screen by collecting the view model's UI state, rebuilding the screen's
 * immutable state from it on each recomposition, and turning each screen callback into a view
 * model action. Clicks on the power user item are handled locally instead: they open an editing
 * dialog whose visibility lives in saveable composition state, and only a confirmed id goes back
 * to the view model.
 */
package com.teldevo.feature.profile.admin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import app.fragments.MviComposeFragment
import app.savedstate.BaseMviViewModel
import app.services.ViewModelFactoryRegistry
import kotlinx.collections.immutable.toImmutableList

class AdminSettingsFragment :
    MviComposeFragment<ViewModelFactoryRegistry>() {

    override val viewModel: AdminSettingsViewModel by lazyViewModel(AdminSettingsViewModel::class)

    /**
     * Must be called unconditionally from Compose so the remembered dialog flag keeps its slot;
     * raw is the current power user id, shown as the dialog's starting value.
     */
    @Composable
    private fun HandleItemClick(raw: String): (String) -> Unit {
        // rememberSaveable keeps the dialog open across activity recreation such as rotation.
        var showPowerUserDialog by rememberSaveable { mutableStateOf(false) }
        if (showPowerUserDialog) {
            // Dismissing with null only closes the dialog; a non-null id also sends
            // PowerUserIdChange, e.g. "abc" emits PowerUserIdChange(powerUserUniqueId = "abc").
            PowerUserIdDialog(
                currentPowerUserId = raw,
                onDismiss = { powerUserId ->
                    showPowerUserDialog = false
                    if (powerUserId != null) {
                        viewModel.onAction(
                            AdminSettingsViewModel.Action.PowerUserIdChange(
                                powerUserUniqueId = powerUserId
                            )
                        )
                    }
                }
            )
        }
        return { uniqueItemId ->
            // The power user item is edited in a dialog instead of being forwarded to the view model
            if (uniqueItemId == AdminSettingsViewModel.POWER_USER_ID) {
                // Setting the flag triggers a recomposition, and the dialog is drawn on that next
                // pass.
                showPowerUserDialog = true
            } else {
                viewModel.onAction(
                    AdminSettingsViewModel.Action.ItemClick(uniqueItemId = uniqueItemId)
                )
            }
        }
    }

    @Composable
    override fun Compose() {
        // collectAsState recomposes this function whenever the view model emits a new state.
        val uiState by viewModel.uiState.collectAsState()
        // Each tab's items become its sections, converted to immutable lists so the screen
        // receives stable collections.
        val screenState = AdminSettingsScreenState(
            tabs = uiState.tabs.map { tab ->
                AdminSettingsScreenState.Tab(
                    title = tab.title,
                    sections = tab.items.toImmutableList()
                )
            }.toImmutableList(),
            searchInput = uiState.searchInput,
            sorting = uiState.sorting,
            selected = uiState.selected
        )
        AdminSettingsScreen(
            state = screenState,
            onSelectedChange = { selected ->
                viewModel.onAction(AdminSettingsViewModel.Action.SelectedChange(selected = selected))
            },
            onConfigChange = { remoteConfigId, value ->
                viewModel.onAction(
                    AdminSettingsViewModel.Action.ItemChange(
                        remoteConfigId = remoteConfigId,
                        value = value
                    )
                )
            },
            onItemClick = HandleItemClick(uiState.powerUserId),
            onSearchInputChange = {
                viewModel.onAction(AdminSettingsViewModel.Action.SettingSearchChange(it))
            },
            onResetToDefaultClick = {
                viewModel.onAction(AdminSettingsViewModel.Action.ResetToDefault)
            },
            onSortingClick = { sorting ->
                viewModel.onAction(
                    AdminSettingsViewModel.Action.SortingChange(
                        sorting = sorting
                    )
                )
            }
        ) {
            // The trailing lambda handles back navigation by sending the base BackPressed event
            // rather than a screen-specific action.
            viewModel.onAction(BaseMviViewModel.Events.BackPressed)
        }
    }
}
