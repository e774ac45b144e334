package com.teldevo.ui.screens.order

/**
 * Reducer that stores the query as externalUriString and keeps every other field.
 */
internal class ApplyQuery(private val query: String) : (OrderViewModel.State2) -> OrderViewModel.State2 {

    override fun invoke(it: OrderViewModel.State2) = it.copy(externalUriString = query)
}
