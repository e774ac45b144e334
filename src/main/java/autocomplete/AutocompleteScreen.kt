package autocomplete

import android.Manifest
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import components.AppButton
import components.AppIcon
import components.AppLoadingIndicator
import components.AppSearchField
import components.AppSpacer
import components.AppText
import components.AppTopBarLayout
import ui.theme.component.ButtonSize
import components.ButtonStyle
import components.IconColor
import components.IconSize
import components.SearchFieldMode
import ui.theme.component.SearchFieldModifier
import components.TextModifier
import components.TopBarNavigation
import components.rememberTopBarScrollBehavior
import dimens.toDpValue
import graphics.iconPainter
import icons.searchError
import icons.AppIcons
import layout.AppBox
import layout.AppBoxWithConstraints
import layout.AppColumn
import layout.AppLazyColumn
import layout.AppLazyListScope
import layout.AppLazyRow
import layout.AppModifier
import layout.AppRow
import layout.AppSelectMenu
import layout.BoxModifier
import layout.ColumnModifier
import layout.itemsIndexed
import style.bold
import style.roundedShape
import style.textStyles
import style.withContentColor
import ui.theme.AppTheme

@Composable
fun AutocompleteScreen(
    onBackClick: () -> Unit,
    onNearbyClick: () -> Unit,
    onLocationClick: (String) -> Unit,
    onRecentLocationClick: (String) -> Unit,
    onUserInput: (String) -> Unit,
    onLocationPermissionUpdate: (permission: Boolean) -> Unit,
    onLocationPermissionDenied: () -> Unit,
    onLocationPermissionRequest: () -> Unit,
    onCloseRationale: () -> Unit,
    onKeyboardSearch: () -> Unit,
    openAppSettings: () -> Unit,
    state: AutocompleteState
) {
    // Shared by the list and the top bar scroll behavior, so the top bar reacts to scrolling of
    // this list.
    val listState = rememberLazyListState()
    // Remembered so the same requester stays attached to the search field across recompositions.
    val focusRequester = remember { FocusRequester() }
    LocationRationaleBottomSheet(
        rationaleType = state.rationale,
        closeRationale = onCloseRationale,
        openAppSettings = openAppSettings,
    )
    AppTopBarLayout(
        navigation = TopBarNavigation.back(onBackClick),
        scrollBehavior = rememberTopBarScrollBehavior(listState),
        title = state.title,
        header = {
            AppColumn {
                AppSearchField(
                    modifier = SearchFieldModifier
                        .fillMaxWidth()
                        .padding(horizontal = AppTheme.spacing.medium)
                        .focusRequester(focusRequester),
                    text = state.inputText,
                    mode = SearchFieldMode.Editable(
                        hint = state.inputHint,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(
                            onSearch = { onKeyboardSearch() }
                        ),
                        onValueChange = { userText -> onUserInput(userText) },
                    ),
                )
                AppSpacer(height = AppTheme.spacing.medium)
                // Keyed on Unit, so focus is requested once when the header enters composition,
                // not on every recomposition. The effect runs after composition, when the
                // focusRequester modifier above is already attached.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
            }
        },
    ) {
        // imePadding keeps the list and the bottom-aligned attribution above the keyboard while
        // the search field has focus.
        AppBox(
            modifier = BoxModifier.fillMaxSize().imePadding().navigationBarsPadding(),
        ) {
            AppLazyColumn(
                state = listState,
                contentPadding = PaddingValues(vertical = AppTheme.spacing.medium),
            ) {
                if (state.errorMessage != null) {
                    item {
                        AppColumn(
                            modifier = ColumnModifier
                                .animateItem()
                                .padding(horizontal = AppTheme.spacing.medium)
                                .fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            AppIcon(
                                icon = iconPainter(AppIcons.searchError),
                                size = IconSize.Large,
                                color = IconColor.Default,
                            )
                            AppSpacer(height = AppTheme.spacing.medium)
                            AppText(
                                text = state.errorMessage,
                                style = textStyles().body,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    // Returning here leaves the error as the only list entry, so the nearby item,
                    // recent searches and results are all skipped while an error message is set.
                    return@AppLazyColumn
                }
                nearbyLocationItem(
                    state = state,
                    onNearbyClick = onNearbyClick,
                    onLocationPermissionRequest = onLocationPermissionRequest,
                    onLocationPermissionUpdate = onLocationPermissionUpdate,
                    onLocationPermissionDenied = onLocationPermissionDenied,
                )
                recentSearchesItem(
                    state = state,
                    onRecentLocationClick = onRecentLocationClick,
                )
                if (state.isLoading) {
                    item { AppLoadingIndicator() }
                    // Stopping here while loading keeps the nearby and recent-search items above
                    // the spinner, but drops the results header and any stale results.
                    return@AppLazyColumn
                }
                if (state.resultsHeader != null) {
                    item {
                        AppText(
                            modifier = TextModifier
                                .padding(horizontal = AppTheme.spacing.medium)
                                .animateItem(),
                            text = state.resultsHeader,
                            style = textStyles().subtitle.bold().withContentColor(),
                        )
                        AppSpacer(height = AppTheme.spacing.medium)
                    }
                }
                // Modifier order matters. The first padding is the outer margin, clip shapes the
                // click ripple, and the padding after clickable widens the touch area inside the
                // rounded shape.
                itemsIndexed(
                    items = state.results,
                    divider = { AppSpacer(height = AppTheme.spacing.medium) },
                ) { _, item ->
                    AutocompleteItemView(
                        item,
                        modifier = AppModifier
                            .padding(horizontal = AppTheme.spacing.large)
                            .clip(roundedShape(AppTheme.corners.medium))
                            .animateItem()
                            .clickable { onLocationClick(item.id) }
                            .padding(horizontal = AppTheme.spacing.large)
                            .fillMaxWidth(),
                    )
                }
            }
            // Drawn outside the lazy column and aligned to the box corner, so the attribution
            // stays visible in the error and loading states and does not scroll.
            if (state.attribution != null) {
                AppText(
                    modifier = TextModifier
                        .align(Alignment.BottomEnd)
                        .padding(AppTheme.spacing.xSmall),
                    text = state.attribution,
                    style = textStyles().caption,
                )
            }
        }
    }
}

/**
 * The sheet is shown only while a rationale is set. The empty-string fallbacks keep the content
 * composable while it is hidden.
 */
@Composable
private fun LocationRationaleBottomSheet(rationaleType: LocationRationale?, closeRationale: () -> Unit, openAppSettings: () -> Unit) {
    AppSelectMenu(
        isVisible = rationaleType != null,
        onDismiss = closeRationale,
    ) {
        item {
            AppRow(
                modifier = AppModifier.padding(AppTheme.spacing.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppText(
                    modifier = TextModifier.weight(1f),
                    text = rationaleType?.text ?: "",
                    style = AppTheme.typography.paragraph,
                )
                AppSpacer(width = AppTheme.spacing.medium)
                AppButton(
                    text = rationaleType?.buttonText ?: "",
                    style = ButtonStyle.PrimaryOutline,
                    size = ButtonSize.Small,
                    onClick = {
                        openAppSettings()
                        closeRationale()
                    },
                )
            }
        }
    }
}

/**
 * Emits nothing when there is no nearby location, so the list then starts with recent searches or
 * results.
 */
private fun AppLazyListScope.nearbyLocationItem(
    state: AutocompleteState,
    onNearbyClick: () -> Unit,
    onLocationPermissionRequest: () -> Unit,
    onLocationPermissionUpdate: (permission: Boolean) -> Unit,
    onLocationPermissionDenied: () -> Unit,
) {
    if (state.nearbyLocation != null) {
        item {
            // Clicks go through the handler instead of calling onNearbyClick directly, so the
            // nearby action depends on the ACCESS_COARSE_LOCATION outcome. The lambdas are
            // positional, so their order must match the handler's parameters.
            val permissionHandler = rememberPermissionHandler(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                onLocationPermissionUpdate,
                { onLocationPermissionDenied() },
                { onNearbyClick() },
                { onLocationPermissionRequest() },
            )
            AutocompleteItemView(
                state.nearbyLocation,
                modifier = AppModifier
                    .padding(horizontal = AppTheme.spacing.large)
                    .clip(roundedShape(AppTheme.corners.medium))
                    .clickable { permissionHandler.request() }
                    .padding(horizontal = AppTheme.spacing.large)
                    .fillMaxWidth(),
            )
            AppSpacer(height = AppTheme.spacing.small)
        }
    }
}

/**
 * An empty recent list emits no item at all, header included.
 */
private fun AppLazyListScope.recentSearchesItem(
    state: AutocompleteState,
    onRecentLocationClick: (String) -> Unit,
) {
    if (state.recentSearches.isNotEmpty()) {
        item {
            AppText(
                modifier = TextModifier.padding(horizontal = AppTheme.spacing.medium),
                text = state.recentSearchesHeader,
                style = textStyles().subtitle.bold().withContentColor(),
            )
            AppSpacer(height = AppTheme.spacing.medium)
            // Remembered inside the item, so the horizontal scroll position is kept only while
            // this item stays composed.
            val recentListState = rememberLazyListState()
            // The constraints give the row's available width for the card cap below. For example,
            // 400 dp available gives cards at most 320 dp wide.
            AppBoxWithConstraints {
                AppLazyRow(
                    state = recentListState,
                    verticalAlignment = Alignment.CenterVertically,
                    contentPadding = PaddingValues(horizontal = AppTheme.spacing.large),
                ) {
                    itemsIndexed(
                        items = state.recentSearches,
                        divider = { AppSpacer(width = AppTheme.spacing.medium) },
                    ) { _, item ->
                        AutocompleteItemView(
                            item,
                            isCompact = true,
                            // A recent search card takes at most 80% of the available width.
                            modifier = AppModifier
                                .widthIn(max = Dp(constraints.maxWidth.toDpValue() * 0.8f))
                                .clip(roundedShape(AppTheme.corners.medium))
                                .clickable { onRecentLocationClick(item.id) }
                                .padding(AppTheme.spacing.large),
                        )
                    }
                }
            }
            AppSpacer(height = AppTheme.spacing.medium)
        }
    }
}
