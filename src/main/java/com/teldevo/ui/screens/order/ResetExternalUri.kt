package com.teldevo.ui.screens.order

/**
 * Reducer that clears externalUriString and leaves the rest of the state untouched.
 */
internal object ResetExternalUri : (OrderViewModel.State2) -> OrderViewModel.State2 {

    override fun invoke(it: OrderViewModel.State2) = it.copy(externalUriString = null)
}
