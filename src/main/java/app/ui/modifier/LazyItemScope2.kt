package app.ui.modifier

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import ui.modifier.SizeModifier
import ui.modifier.updateComposeModifier

/**
 * Item scope of the app's lazy lists. The parent-size modifiers are member extensions of
 * LazyItemScope, so the wrapped scope is held to apply them to a [SizeModifier].
 */
class LazyItemScope2(private val scope: LazyItemScope) {
    fun <T : SizeModifier<T>> T.fillParentMaxWidth(fraction: Float = 1f): T =
        updateComposeModifier { with(scope) { this@updateComposeModifier.fillParentMaxWidth(fraction) } }

    fun <T : SizeModifier<T>> T.fillParentMaxHeight(fraction: Float = 1f): T =
        updateComposeModifier { with(scope) { this@updateComposeModifier.fillParentMaxHeight(fraction) } }

    fun <T : SizeModifier<T>> T.fillParentMaxSize(fraction: Float = 1f): T =
        updateComposeModifier { with(scope) { this@updateComposeModifier.fillParentMaxSize(fraction) } }

    /** Animates the item to its new position when the list's items move. */
    @OptIn(ExperimentalFoundationApi::class)
    fun <T : SizeModifier<T>> T.animateItemPlacement(): T =
        updateComposeModifier { with(scope) { this@updateComposeModifier.animateItemPlacement() } }
}
