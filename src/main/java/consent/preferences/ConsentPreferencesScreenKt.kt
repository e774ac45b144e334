package consent.preferences

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import app.resources.StringResources
import ui.modifier.*
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.*
import ui.theme.layout.*
import ui.theme.stringResource

@Composable
fun ConsentPreferencesScreen(
    state: ConsentPreferencesScreenState,
    onBackClick: () -> Unit,
    onAcceptAllClick: () -> Unit,
    onConfirmClick: () -> Unit,
    onChangeConsentValue: (id: String) -> Unit,
) {
    val listState = rememberLazyListState()
    HtgTopBarLayout(
        elevation = listState.toTopBarElevation(),
        navigationButton = ButtonStyles.back(onClick = onBackClick),
        title = stringResource(StringResources.app_consent_preferences_title),
    ) {
        HtgLazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
        ) {
            // Groups render in the map's iteration order, each as one header item followed by its
            // rows.
            state.items
                .keys
                .forEach { group ->
                    item {
                        HtgColumn(
                            modifier = Modifier.padding(horizontal = HtgTheme.spacing.density),
                        ) {
                            spacer(size = HtgTheme.spacing.density)
                            text(
                                text = group.groupLabel,
                                style = HtgTheme.fonts.headline,
                            )
                            spacer(size = HtgTheme.spacing.density)
                            text(
                                text = group.groupDescription,
                                style = HtgTheme.fonts.body,
                            )
                            spacer(size = HtgTheme.spacing.density)
                        }
                    }

                    // Safe because the key was just read from this map's own keys and values are
                    // non-null lists.
                    val groupItems = state.items[group]!!

                    itemsIndexed(
                        items = groupItems,
                        slots = ItemsSlots.create(showBottomDivider = true),
                    ) { _, item ->
                        MenuItemWithText(
                            onClick = { onChangeConsentValue(item.name) },
                            text = item.label,
                            state = UiControlState.Switch(item.isChecked),
                            modifier = MenuItemModifier
                                .fillMaxSize()
                                .padding(horizontal = HtgTheme.spacing.density),
                            enabled = item.isEnabled,
                        )
                    }
                }
        }
        // Sits outside the lazy column, so the actions stay pinned rather than scrolling.
        HtgColumn(
            modifier = Modifier
                .fillMaxSize()
                .setElevationAndTonalBackground(HtgTheme.elevation.surface)
                .padding(HtgTheme.spacing.density)
                .fillMaxWidth(),
        ) {
            button(
                modifier = TextFieldModifier2.Default.fillMaxSize(),
                text = stringResource(StringResources.app_consent_cta_accept_all),
                onClick = { onAcceptAllClick() },
                variation = ButtonVariation.Primary,
            )
            spacer(size = HtgTheme.spacing.density)
            button(
                modifier = TextFieldModifier2.Default.fillMaxSize(),
                text = state.secondActionButtonLabel,
                onClick = { onConfirmClick() },
                variation = ButtonVariation.PrimaryOutline,
            )
        }
    }
}
