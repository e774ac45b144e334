/*
 * State reducer; copy carries every other State field over unchanged.
 */
package com.teldevo.ui.screens.order

/**
 * Resets the urlToSave.
 */
internal object ResetUrlToSave : (OrderViewModel.State) -> OrderViewModel.State {

    override fun invoke(it: OrderViewModel.State) = it.copy(urlToSave = null)
}
