/*
 * Keeps a list of selected adapter items, stored through rememberSaved with an empty list as
 * default. Each new assignment is re-emitted into selectedItemsFlow from a launched coroutine.
 */
package searchscreen

import androidx.lifecycle.SavedStateHandle
import app.savedstate.BaseViewModel
import app.savedstate.ScreenTrackingData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SelectedItemsViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    SelectedItemsSource {

    override var selectedItems: List<FastAdapterItem<*>> by rememberSaved(listOf()) {
        launch {
            selectedItemsFlow.emit(it)
        }
    }
    /**
     * Starts with the selectedItems value read at construction, and later values arrive only
     * through that emit.
     */
    override val selectedItemsFlow = MutableStateFlow(selectedItems)

    override val trackingData: ScreenTrackingData
        get() {
            // This view model is not tracked as a screen of its own
            throw IllegalStateException("This should not be tracked as a separate screen")
        }
}
