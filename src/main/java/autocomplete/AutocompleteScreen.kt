/*
 * Draws a location search screen in Compose from an AutocompleteUiState and reports every user
 * action through callbacks instead of changing state itself. AutocompleteScreen stacks a top bar,
 * a search field and a lazy list, and layers a permission rationale sheet over them whenever the
 * state carries one. The list shows either a lone error item, or a nearby-location row and recent
 * searches followed by either a single loading item or the results. The nearby row sends its
 * clicks through a coarse-location permission helper rather than calling its callback directly.
 */
package autocomplete

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Stateless screen: everything shown comes from state, so the caller must feed changes, including
 * typed text, back into a new AutocompleteUiState.
 */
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
    state: AutocompleteUiState
) {
    // Remembered so the results list keeps its scroll position across recompositions caused by new
    // state.
    val listState = rememberLazyListState()
    // Remembered so the same requester instance is attached to the text field and used by the
    // focus effect below.
    val focusRequester = remember { FocusRequester() }
    // Called on every composition but draws nothing while state.rationale is null, so the caller
    // decides when the sheet appears.
    LocationRationaleBottomSheet(
        rationaleType = state.rationale,
        closeRationale = onCloseRationale,
        openAppSettings = openAppSettings,
    )
    Column(modifier = Modifier.fillMaxSize()) {
        // The top bar: back, then the title.
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBackClick) { Text("←") }
            Text(text = state.title, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        Column {
            // Controlled field: onValueChange only reports the text, and the shown value changes
            // only once the caller puts it into state.inputText; if the caller ignores
            // onUserInput, typing shows nothing.
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .focusRequester(focusRequester),
                value = state.inputText,
                placeholder = { Text(state.inputHint) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(
                    onSearch = { onKeyboardSearch() }
                ),
                onValueChange = { userText -> onUserInput(userText) },
            )
            Spacer(Modifier.height(16.dp))
            // Keyed on Unit, so the effect runs once when it enters composition, not on each
            // recomposition, and focus is requested only once per screen visit.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        }
        // imePadding and navigationBarsPadding keep the list and the attribution text clear of the
        // keyboard and the system navigation bar.
        Box(
            modifier = Modifier.fillMaxSize().imePadding().navigationBarsPadding(),
        ) {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(vertical = 16.dp),
            ) {
                // An error replaces the whole list: return@LazyColumn leaves the builder, so the
                // nearby, recent, loading and result items are never added.
                if (state.errorMessage != null) {
                    item {
                        Column(
                            modifier = Modifier
                                .animateItem()
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            ItemIcon(Color(0xFFB00020))
                            Spacer(Modifier.height(16.dp))
                            Text(
                                text = state.errorMessage,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    return@LazyColumn
                }
                // The order of these calls is the order of the items, so nearby comes before
                // recent searches.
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
                // While loading, only the nearby and recent items stay above the loading item; the
                // header and results are skipped even if state still holds them.
                if (state.isLoading) {
                    item(content = AutocompleteScreenLambdas.contentItemLambda)
                    return@LazyColumn
                }
                // Header text and its spacer share one item, so the 16dp gap appears only when a
                // header exists.
                if (state.resultsHeader != null) {
                    item {
                        Text(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .animateItem(),
                            text = state.resultsHeader,
                            fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.height(16.dp))
                    }
                }
                // A spacer before every item except the first puts gaps only between results: 3
                // results give 2 spacers and no trailing gap.
                itemsIndexed(items = state.results) { index, item ->
                    if (index > 0) Spacer(Modifier.height(16.dp))
                    // Modifier order matters: the first 24dp padding lies outside the clip and
                    // click area, insetting the rounded ripple, while the second lies inside it
                    // and widens the touch target, so content sits 48dp from each edge.
                    LocationItem(
                        item,
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .animateItem()
                            .clickable { onLocationClick(item.id) }
                            .padding(horizontal = 24.dp)
                            .fillMaxWidth(),
                    )
                }
            }
            // Drawn after the LazyColumn in the same Box, so the attribution overlays the list at
            // the bottom end rather than taking space from it.
            if (state.attribution != null) {
                Text(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(4.dp),
                    text = state.attribution,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/** A placeholder icon: one solid disc in [color]. */
@Composable
internal fun ItemIcon(color: Color) {
    // Clip comes before background so the fill is painted inside the circle.
    Box(Modifier.size(24.dp).clip(CircleShape).background(color))
}

/**
 * The sheet is shown only while a rationale is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LocationRationaleBottomSheet(rationaleType: LocationRationale?, closeRationale: () -> Unit, openAppSettings: () -> Unit) {
    // Since the sheet exists only while a rationale is set, dismissing it works by the caller
    // clearing the rationale in response to closeRationale.
    if (rationaleType == null) return
    ModalBottomSheet(onDismissRequest = closeRationale) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = rationaleType.label,
            )
            Spacer(Modifier.width(16.dp))
            // Opens the app settings first, then asks the caller to close the sheet.
            OutlinedButton(
                onClick = {
                    openAppSettings()
                    closeRationale()
                },
            ) { Text(rationaleType.buttonLabel) }
        }
    }
}

/**
 * Adds at most one item, and only when state.nearbyLocation is non-null.
 */
private fun LazyListScope.nearbyLocationItem(
    state: AutocompleteUiState,
    onNearbyClick: () -> Unit,
    onLocationPermissionRequest: () -> Unit,
    onLocationPermissionUpdate: (permission: Boolean) -> Unit,
    onLocationPermissionDenied: () -> Unit,
) {
    if (state.nearbyLocation != null) {
        item {
            // Built inside the item's composable, so the helper belongs to this item's
            // composition; the row's click calls permissionHandler.request() and never
            // onNearbyClick directly, so onNearbyClick is reached only through the lambdas passed
            // here.
            val permissionHandler = initializePermissionRequestHelper(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                onLocationPermissionUpdate,
                { onLocationPermissionDenied() },
                { onNearbyClick() },
                { onLocationPermissionRequest() },
            )
            LocationItem(
                state.nearbyLocation,
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { permissionHandler.request() }
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth(),
            )
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * The whole recent-searches section, header, row and spacers, is a single item of the outer list,
 * and it is left out when there are no recent searches.
 */
private fun LazyListScope.recentSearchesItem(
    state: AutocompleteUiState,
    onRecentLocationClick: (String) -> Unit,
) {
    if (state.recentSearches.isNotEmpty()) {
        item {
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = state.recentSearchesHeader,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(16.dp))
            // Remembered inside the item, so the horizontal scroll position lasts only while this
            // item stays composed.
            val recentListState = rememberLazyListState()
            // BoxWithConstraints exposes maxWidth from the incoming constraints, which caps each
            // card's width: with 400dp available, a card is at most 320dp wide.
            BoxWithConstraints {
                LazyRow(
                    state = recentListState,
                    verticalAlignment = Alignment.CenterVertically,
                    contentPadding = PaddingValues(horizontal = 24.dp),
                ) {
                    // Same spacer rule as the results: 16dp gaps only between cards, none before
                    // the first.
                    itemsIndexed(items = state.recentSearches) { index, item ->
                        if (index > 0) Spacer(Modifier.width(16.dp))
                        // The 24dp padding comes after clickable, so it enlarges the tap area
                        // inside the rounded clip.
                        LocationItem(
                            item,
                            // A recent search card takes at most 80% of the available width.
                            modifier = Modifier
                                .widthIn(max = maxWidth * 0.8f)
                                .clip(RoundedCornerShape(8.dp))
                                .clickable { onRecentLocationClick(item.id) }
                                .padding(24.dp),
                        )
                    }
                }
            }
            // Separates the recent-searches section from the loading item or results that follow.
            Spacer(Modifier.height(16.dp))
        }
    }
}
