/*
 * Draws the search header and keeps it in step with the screen around it. One effect feeds the
 * header's top padding from the window insets. Another mirrors the elevated flag onto the View app
 * bar in pixels, while the Compose box animates its own elevation from the same flag.
 * SearchBarContent fills the box.
 */
package searchscreen

import android.content.res.Resources
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.ui.modifier.HtgBox as AppBox
import app.ui.modifier.BoxModifier as AppModifier
import databinding.SearchFragmentBinding
import ui.theme.AppTheme
import ui.shared.composition.CompositionSearchHeaderPill as HeaderPill
import ui.shared.composition.CompositionSearchHeaderData as SearchHeaderState
import ui.modifier.padding
import kotlinx.coroutines.flow.StateFlow
import ui.modifier.dpToPx

@Composable
internal fun SearchBar(
    flow: StateFlow<Boolean>,
    binding: SearchFragmentBinding,
    resources: Resources,
    binding2: SearchFragmentBinding,
    showFilter: MutableState<Boolean>,
    fragment: SearchFragment,
    pills: List<HeaderPill>,
    headerState: MutableState<SearchHeaderState>,
) {
    val headerTopPadding = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // Keyed on density, so the inset handler is set up again when density changes, since it
    // converts pixels with that density.
    LaunchedEffect(density) {
        BottomPaddingEffect(binding, density, resources, binding2, headerTopPadding).start()
    }

    val isElevated by flow.collectAsState(false)
    val targetElevation = if (isElevated) AppTheme.elevations.header else 0.dp
    val elevation by animateDpAsState(targetElevation, label = "HeaderElevationAnimation")

    val appBarElevation = dpToPx(AppTheme.elevations.header)
    // Restarts the collection when the pixel value changes, so the View app bar never keeps an
    // elevation computed for an old density; unlike the Compose box, it switches without
    // animation.
    LaunchedEffect(appBarElevation) {
        ElevationEffect(flow, binding2, appBarElevation).run()
    }

    with(AppModifier) {
        AppBox(AppModifier.setElevationAndTonalBackground(elevation).padding(top = headerTopPadding.value)) {
            SearchBarContent(showFilter, fragment, pills, headerState)
        }
    }
}
