/*
 * Modifier type for SpannedText, whose companion delegates to a default implementation as the
 * starting value.
 */
package ui.theme.component

import androidx.compose.runtime.Immutable
import ui.modifier.SizeModifier

@Immutable
interface SpannedTextModifier : SizeModifier<SpannedTextModifier> {
    companion object : SpannedTextModifier by SpannedTextModifierImpl()
}
