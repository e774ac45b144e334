package searchscreen

import androidx.lifecycle.ViewModel
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The offers picked for comparison on the search screen. A view model of the search page, so the
 * selection outlives the page's view and its search view model.
 */
class ComparisonItemsStorage : ViewModel() {

    private val items = MutableStateFlow<List<SearchFeedIndex>>(emptyList())

    fun selectedItems(): List<SearchFeedIndex> = items.value

    fun update(selectedItems: List<SearchFeedIndex>) {
        items.value = selectedItems
    }

    /** The current selection, then each change. */
    fun observe(): Flow<List<SearchFeedIndex>> = items
}
