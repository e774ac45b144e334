/*
 * Writes each new text value into the shared string state through setText.
 */
package com.teldevo.feature.profile.admin

import androidx.compose.runtime.MutableState

internal class TextStateUpdater(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) = setText(state, text)
}
