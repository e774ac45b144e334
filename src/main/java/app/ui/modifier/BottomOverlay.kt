package app.ui.modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import ui.modifier.ModifierWrapper

/** Modifier of [BottomOverlay]. */
typealias BottomOverlayModifier = BoxModifier

/**
 * A box stacking [content] over whatever is drawn before it; with no content it just draws its
 * modifier (background, border).
 */
@Composable
fun BottomOverlay(
    modifier: ModifierWrapper = BoxModifier,
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScopeWrapper.() -> Unit = {},
) = HtgBox(modifier, contentAlignment, false, content)
