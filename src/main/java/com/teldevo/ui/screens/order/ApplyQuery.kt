/*
 * State reducer that stores the given query as the pending external URI string.
 */
package com.teldevo.ui.screens.order

internal class ApplyQuery(private val query: String) : (OrderViewModel.State) -> OrderViewModel.State {

    override fun invoke(it: OrderViewModel.State) = it.copy(externalUriString = query)
}
