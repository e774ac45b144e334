/*
 * Cancels an edit by reporting a null value to the change callback.
 */
package com.teldevo.feature.profile.admin

internal class CancelAction(private val onValueChanged: (Any?) -> Unit) : () -> Unit {
    override fun invoke() = onValueChanged(null)
}
