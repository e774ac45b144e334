/*
 * Wraps the Compose padding modifiers as extensions on a ModifierWrapper type T. Each one passes
 * the matching Modifier.padding call to updateComposeModifier and returns T, so calls can be
 * chained. The four-sided, symmetric, uniform and PaddingValues forms map one to one onto the
 * Compose overloads.
 */
package ui.modifier

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

interface PaddingModifier<T : ModifierWrapper> : ChainedModifier {
    fun T.padding(
        start: Dp = 0.dp,
        top: Dp = 0.dp,
        end: Dp = 0.dp,
        bottom: Dp = 0.dp
    ): T = updateComposeModifier { padding(start = start, top = top, end = end, bottom = bottom) }

    /**
     * If every argument is left out, both this overload and the four-sided one match, so a bare
     * padding() call is ambiguous. paddingEdges and paddingSymmetric do the same work under
     * distinct names.
     */
    fun T.padding(
        horizontal: Dp = 0.dp,
        vertical: Dp = 0.dp
    ): T = updateComposeModifier { padding(horizontal = horizontal, vertical = vertical) }

    fun T.padding(
        all: Dp
    ): T = updateComposeModifier { padding(all = all) }

    fun T.padding(
        paddingValues: PaddingValues
    ): T = updateComposeModifier { padding(paddingValues) }

    /**
     * Same as the four-sided padding, named so a call reads as padding on chosen edges.
     */
    fun T.paddingEdges(
        start: Dp = 0.dp,
        top: Dp = 0.dp,
        end: Dp = 0.dp,
        bottom: Dp = 0.dp
    ): T = updateComposeModifier { padding(start = start, top = top, end = end, bottom = bottom) }

    fun T.paddingSymmetric(
        horizontal: Dp = 0.dp,
        vertical: Dp = 0.dp
    ): T = updateComposeModifier { padding(horizontal = horizontal, vertical = vertical) }
}
