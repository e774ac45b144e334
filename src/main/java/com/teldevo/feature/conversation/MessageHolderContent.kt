/*
 * Renders the supplied composable content inside a box scope; the scope is entered, but none of
 * its members are used.
 */
package com.teldevo.feature.conversation

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgBoxScope

/**
 * Message holder content for conversation screen.
 */
internal class MessageHolderContent(
    private val content: @Composable () -> Unit
) {
    @Composable
    fun render(scope: HtgBoxScope) = with(scope) {
        content()
    }
}
