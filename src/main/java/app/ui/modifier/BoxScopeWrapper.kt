/*
 * Exposes BoxScope's matchParentSize and align as extensions on the app's size modifiers. Each
 * applies the BoxScope call to the wrapped Compose modifier through updateComposeModifier and
 * casts the result back to T.
 */
package app.ui.modifier

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import ui.modifier.SizeModifier
import ui.modifier.updateComposeModifier

class BoxScopeWrapper(private val boxScope: BoxScope) {
    fun <T : SizeModifier<T>> T.matchParentSize(): T = updateComposeModifier(this) {
        boxScope.run { this@updateComposeModifier.matchParentSize() }
    } as T

    fun <T : SizeModifier<T>> T.align(alignment: Alignment): T = updateComposeModifier(this) {
        boxScope.run { this@updateComposeModifier.align(alignment) }
    } as T
}
