package com.teldevo.ui.screens.order

/**
 * Resets the urlToSave.
 */
internal object ResetUrlToSave : (OrderViewModel.State2) -> OrderViewModel.State2 {

    /**
     * Returns a copy, so the given state itself is not changed.
     */
    override fun invoke(it: OrderViewModel.State2) = it.copy(urlToSave = null)
}
