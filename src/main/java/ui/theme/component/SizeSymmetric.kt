package ui.theme.component

import androidx.compose.ui.unit.Dp
import ui.modifier.SizeModifier

/** A size of [horizontal] width and [vertical] height. */
fun <T : SizeModifier<T>> T.sizeSymmetric(vertical: Dp, horizontal: Dp): T =
    with(this) { this@sizeSymmetric.size(horizontal, vertical) }
