package ui.theme.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block that sets no properties.
 */
internal object EmptySemanticsBlock : Function1<SemanticsPropertyReceiver, Unit> {

    /**
     * Adds no properties, so the node keeps only semantics set elsewhere.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {}
}
