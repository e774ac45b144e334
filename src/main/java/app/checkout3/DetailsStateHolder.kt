/*
 * Saves and restores offer-details screen state through a Bundle. It stores the first bookable
 * item's search params and the screen's State parcelable. Both save and restore do nothing while
 * the list or store is empty.
 */
package app.checkout3

import android.os.Bundle
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.ui.screens.details.OfferDetailsScreen

class DetailsStateHolder {

    private fun getSearchParams(bundle: Bundle) =
        bundle.getParcelable<SearchParams>(KEY_SEARCH_PARAMS)

    fun restoreState(savedInstanceState: Bundle, viewModel: OfferDetailsScreen) {
        // With an empty store the saved Bundle is ignored entirely.
        if (viewModel.getDetailsStore().isEmpty2) {
            return
        }

        val bookableInfo = viewModel.getDetailsStore().getBookableItemAt(0)
        val params = getSearchParams(savedInstanceState)
        // The screen state is restored only when both the first bookable item and the saved search
        // params exist, and the params are applied before the state.
        if (bookableInfo != null && params != null) {
            viewModel.updateSearchParams(bookableInfo, params)
            savedInstanceState.getParcelable<OfferDetailsScreen.State>(KEY_VM_STATE)
                ?.let {
                    viewModel.mutableState.value = it
                }
        }
    }

    fun saveState(
        outState: Bundle,
        detailsListManager: DetailsAdapterController,
        state: OfferDetailsScreen.State
    ) {
        if (detailsListManager.isEmpty2) {
            return
        }
        val bookableInfo = detailsListManager.getBookableItemAt(0)
        // Without a bookable item at index 0 no params are written, so a later restore skips the
        // state even though it was saved.
        bookableInfo?.apply {
            outState.putParcelable(KEY_SEARCH_PARAMS, searchParams)
        }
        outState.putParcelable(KEY_VM_STATE, state)
    }

    companion object {
        private const val KEY_VM_STATE = "key_vm_state"
        private const val KEY_SEARCH_PARAMS = "item_search_params"
    }
}
