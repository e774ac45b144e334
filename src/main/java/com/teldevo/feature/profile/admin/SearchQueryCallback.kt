/*
 * Forwards each typed search query unchanged to the wrapped callback.
 */
package com.teldevo.feature.profile.admin

internal class SearchQueryCallback(private val onQueryChangedAction: (String) -> Unit) : (String) -> Unit {
    override fun invoke(query: String) = onQueryChangedAction(query)
}
