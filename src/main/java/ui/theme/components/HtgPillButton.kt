/*
 * Thin theme wrappers over Material3: a selectable pill built as a FilterChip, a text call
 * forwarded to the component package's HtgText, a spacer and a horizontal divider.
 */
package ui.theme.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.foundation.ThemeFont

/** The modifier a pill button starts from. */
val HtgPillButtonModifier: Modifier = Modifier

/** A pill that can be selected, with an optional [icon] after its [text]. */
@Composable
fun HtgPillButton(onClick: () -> Unit, text: String, modifier: Modifier = Modifier, icon: Painter? = null, selected: Boolean = false) {
    // A given icon becomes a trailing icon without a content description.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(text) },
        modifier = modifier,
        trailingIcon = icon?.let { { Icon(it, contentDescription = null) } },
    )
}

/**
 * The full package name is needed because an unqualified call here would resolve to this function
 * itself.
 */
@Composable
fun HtgText(text: String, style: ThemeFont) {
    ui.theme.component.HtgText(text = text, style = style)
}

/**
 * Both sizes default to 0 dp, so HtgSpacer(height = 8.dp) gives an 8 dp tall gap of zero width.
 */
@Composable
fun HtgSpacer(height: Dp = 0.dp, width: Dp = 0.dp) {
    Spacer(Modifier.height(height).width(width))
}

@Composable
fun HtgDivider() {
    HorizontalDivider()
}
