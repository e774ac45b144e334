/*
 * Clears the search by sending an empty query to the change callback.
 */
package com.teldevo.feature.profile.admin

internal class ClearSearchAction(private val onQueryChanged: (String) -> Unit) : () -> Unit {
    override fun invoke() = onQueryChanged("")
}
