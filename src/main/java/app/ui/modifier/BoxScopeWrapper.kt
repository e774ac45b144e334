package app.ui.modifier

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import ui.modifier.SizeModifier
import ui.modifier.updateComposeModifier

/**
 * matchParentSize and align are member extensions of BoxScope, callable only with a BoxScope
 * receiver. Holding the scope lets them be applied to a SizeModifier.
 */
class BoxScopeWrapper(private val boxScope: BoxScope) {
    /**
     * The trailing cast throws ClassCastException at runtime if the updated result is not a
     * SizeModifier.
     */
    fun SizeModifier.matchParentSize(): SizeModifier = updateComposeModifier(this) {
        boxScope.run { this@updateComposeModifier.matchParentSize() }
    } as SizeModifier

    fun SizeModifier.align(alignment: Alignment): SizeModifier = updateComposeModifier(this) {
        boxScope.run { this@updateComposeModifier.align(alignment) }
    } as SizeModifier
}
