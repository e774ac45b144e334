package ui.tracking

import tracking.SelectionItem
import ui.modifier.OnGloballyPositionedModifier
import ui.modifier.onVisibilityChanged

/** Reports each change of how much of the element shows, as the kit's visibility tracking does. */
fun <T : OnGloballyPositionedModifier<T>> T.trackVisibility(onVisible: (SelectionItem) -> Unit): T = onVisibilityChanged(onVisible)
