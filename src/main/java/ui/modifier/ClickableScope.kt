/*
 * This scope adds click handling to any ModifierWrapper type T. Each call adds a Compose clickable
 * or combinedClickable through updateComposeModifier and returns the resulting T, so calls chain
 * like the other modifier scopes.
 */
package ui.modifier

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.semantics.Role

interface ClickableScope<T : ModifierWrapper> : ChainedModifier {
    /**
     * Click handling with the theme's default ripple.
     */
    fun T.clickableSimple(
        enabled: Boolean = true,
        onClickLabel: String? = null,
        role: Role? = null,
        onClick: () -> Unit,
    ): T = updateComposeModifier { clickable(enabled, onClickLabel, role, onClick) }

    /**
     * This is the same call as clickableSimple, under Compose's name.
     */
    fun T.clickable(
        enabled: Boolean = true,
        onClickLabel: String? = null,
        role: Role? = null,
        onClick: () -> Unit,
    ): T = clickableSimple(enabled, onClickLabel, role, onClick)

    /**
     * A null [indication] shows no visual feedback on press.
     */
    fun T.clickable(
        interactionSource: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean = true,
        onClickLabel: String? = null,
        role: Role? = null,
        onClick: () -> Unit,
    ): T = updateComposeModifier {
        // The arguments go to Compose's clickable in their declared order.
        clickable(interactionSource, indication, enabled, onClickLabel, role, onClick)
    }

    /**
     * Compose foundation marks combinedClickable as experimental, so calling it needs this opt-in.
     */
    @OptIn(ExperimentalFoundationApi::class)
    fun T.combinedClickable(
        interactionSource: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean = true,
        onClickLabel: String? = null,
        role: Role? = null,
        onLongClickLabel: String? = null,
        onLongClick: (() -> Unit)? = null,
        onDoubleClick: (() -> Unit)? = null,
        onClick: () -> Unit,
    ): T = updateComposeModifier {
        // The arguments are forwarded in Compose's own order, with onLongClick before
        // onDoubleClick, as they are declared here.
        combinedClickable(
            interactionSource, indication, enabled, onClickLabel, role, onLongClickLabel,
            onLongClick, onDoubleClick, onClick
        )
    }
}
