package searchscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject

/**
 * Ties the search header's filter bar to the result list's scrolling.
 */
class SearchHeaderHelper @Inject constructor() {

    /**
     * Hides the filter bar while the list scrolls down and shows it again when it scrolls up or
     * reaches the top. The listener is removed when this leaves the composition.
     */
    @Composable
    fun SyncWithList(recyclerView: RecyclerView, showFilter: MutableState<Boolean>) {
        DisposableEffect(recyclerView) {
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    when {
                        recyclerView.computeVerticalScrollOffset() == 0 -> showFilter.value = true
                        dy > SCROLL_THRESHOLD_PX -> showFilter.value = false
                        dy < -SCROLL_THRESHOLD_PX -> showFilter.value = true
                    }
                }
            }
            recyclerView.addOnScrollListener(listener)
            onDispose { recyclerView.removeOnScrollListener(listener) }
        }
    }

    private companion object {
        /** Smaller moves are ignored, so the bar does not flicker on tiny scrolls. */
        const val SCROLL_THRESHOLD_PX = 10
    }
}
