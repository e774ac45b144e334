/*
 * Converts a checked flag to "true" or "false" and passes that text, with the string state, to
 * setText.
 */
package com.teldevo.feature.profile.admin

import androidx.compose.runtime.MutableState

internal class BooleanStateUpdater(private val state: MutableState<String>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = setText(state, checked.toString())
}
