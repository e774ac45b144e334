package ui.theme.component

import androidx.compose.runtime.Composable

/** [button] as the thank-you page's other layout calls it: [click] and the variation [v]. */
@Composable
fun HtgButton(
    text: String,
    click: () -> Unit,
    modifier: ButtonModifier = ButtonModifier,
    v: ButtonVariation = ButtonVariation.Primary,
) = button(onClick = click, text = text, modifier = modifier, variation = v)
