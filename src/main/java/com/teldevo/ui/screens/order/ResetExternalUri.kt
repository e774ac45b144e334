/*
 * State reducer that clears the pending external URI string by setting it to null.
 */
package com.teldevo.ui.screens.order

internal object ResetExternalUri : (OrderViewModel.State) -> OrderViewModel.State {

    override fun invoke(it: OrderViewModel.State) = it.copy(externalUriString = null)
}
