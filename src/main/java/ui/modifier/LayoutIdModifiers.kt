package ui.modifier

import androidx.compose.ui.layout.layoutId

/**
 * Tags the wrapped Compose modifier with [layoutId].
 */
fun LayoutScope.applyLayoutId(layoutId: Any): LayoutScope {
    return updateComposeModifier {
        // The call resolves to Compose's layoutId extension, not the parameter.
        layoutId(layoutId)
    }
}
