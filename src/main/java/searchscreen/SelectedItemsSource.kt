package searchscreen

import kotlinx.coroutines.flow.StateFlow

/** The rows the user selected in a list, kept across screen recreation. */
interface SelectedItemsSource {
    var selectedItems: List<FastAdapterItem<*>>

    /** The selection, then each change. */
    val selectedItemsFlow: StateFlow<List<FastAdapterItem<*>>>
}
