/*
 * Renders a consent preferences screen from a ConsentPreferencesScreenState: a scrolling list with
 * a header block for each group in the items map, followed by one switch row per item in that
 * group, and a footer with two buttons. The screen holds no consent values itself; each switch tap
 * and button press goes up through a callback, so a switch changes only when the caller supplies a
 * new state.
 */
package consent.preferences

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import app.resources.StringResources
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgLazyColumn
import app.ui.modifier.ModifierImpl
import app.ui.modifier.items
import ui.modifier.*
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.*
import ui.theme.stringResource

@Composable
fun ConsentPreferencesScreen(
    state: ConsentPreferencesScreenState,
    onBackClick: () -> Unit,
    onAcceptAllClick: () -> Unit,
    onConfirmClick: () -> Unit,
    onChangeConsentValue: (id: String) -> Unit,
) {
    // This list state is passed to topBarElevation, so the bar's elevation is derived from the
    // list's scroll state.
    val listState = rememberLazyListState()
    TopBarLayout(
        elevation = listState.topBarElevation(),
        navigationIcon = TopBarNavigationIcon.back(onClick = onBackClick),
        title = stringResource(StringResources.app_consent_preferences_title),
    ) {
        HtgLazyColumn(
            modifier = ColumnModifier
                .fillMaxSize()
                .weight(1f),
            state = listState,
        ) {
            // Groups appear in the map's key iteration order, and a group with an empty item list
            // still gets its header.
            state.items
                .keys
                .forEach { group ->
                    addItem {
                        HtgColumn(
                            modifier = ColumnModifier.padding(horizontal = HtgTheme.spacing.medium),
                        ) {
                            HtgSpacer(height = HtgTheme.spacing.medium)
                            HtgText(
                                text = group.groupLabel,
                                style = HtgTheme.fonts.headline,
                            )
                            HtgSpacer(height = HtgTheme.spacing.medium)
                            HtgText(
                                text = group.groupDescription,
                                style = HtgTheme.fonts.body,
                            )
                            HtgSpacer(height = HtgTheme.spacing.medium)
                        }
                    }

                    // The key comes from this same map's key set, so the lookup finds an entry for
                    // every group visited here.
                    val groupItems = state.items[group]!!

                    // Each row shows item.isChecked as a switch and reports only item.name when
                    // tapped; rows whose isEnabled is false are not clickable.
                    items(groupItems) { item ->
                        HtgMenuItemWithText(
                            onClick = { onChangeConsentValue(item.name) },
                            title = item.label,
                            type = UiControlState.Switch(item.isChecked),
                            modifier = ModifierImpl.instance
                                .padding(horizontal = HtgTheme.spacing.medium),
                            clickable = item.isEnabled,
                        )
                        // A divider follows every item, including the last one in each group.
                        Divider()
                    }
                }
        }
        // This footer is outside the lazy list, so its buttons do not scroll with the items.
        HtgColumn(
            modifier = ColumnModifier
                .setElevationAndTonalBackground(HtgTheme.elevation.default)
                .padding(HtgTheme.spacing.medium)
                .fillMaxWidth(),
        ) {
            button(
                modifier = ButtonModifier.fillMaxWidth(),
                text = stringResource(StringResources.app_consent_cta_accept_all),
                onClick = { onAcceptAllClick() },
                variation = ButtonVariation.Primary,
            )
            HtgSpacer(height = HtgTheme.spacing.medium)
            // This label comes from the state, unlike the accept-all label, which is a fixed
            // string resource.
            button(
                modifier = ButtonModifier.fillMaxWidth(),
                text = state.secondActionButtonLabel,
                onClick = { onConfirmClick() },
                variation = ButtonVariation.PrimaryOutline,
            )
        }
    }
}
